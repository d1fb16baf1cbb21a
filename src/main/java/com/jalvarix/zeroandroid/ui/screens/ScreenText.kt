package com.jalvarix.zeroandroid.ui.screens

/** Text pieces the screens build. */
object ScreenText {
    /** [key] with its [count] after [separator], such as "hevc*2". */
    @JvmStatic
    fun joinWithCount(count: Int, key: String, separator: String): String = key + separator + count

    /** Appends [prefix], [value] and [suffix], as the generated toString methods do. */
    @JvmStatic
    fun appendLongField(builder: StringBuilder, value: Long, prefix: String, suffix: String) {
        builder.append(prefix).append(value).append(suffix)
    }
}
