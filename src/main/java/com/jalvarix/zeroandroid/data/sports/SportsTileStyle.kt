package com.jalvarix.zeroandroid.data.sports

/** The sizes of the sports tiles: [key] names one in setting keys, [scale] sizes its tiles. */
enum class SportsTileStyle(private val key: String, private val scale: Float) {
    COMPACT("compact", 0.88f),
    STANDARD("standard", 1f),
    LARGE("large", 1.12f);

    fun key(): String = key

    fun scale(): Float = scale
}
