package com.jalvarix.zeroandroid.data.sources

/** Whether a source's channels, films and series are shown. */
enum class ActiveState(val enabled: Boolean) {
    ACTIVE(true),
    INACTIVE(false),
    ;

    companion object {
        fun of(enabled: Boolean): ActiveState = if (enabled) ACTIVE else INACTIVE
    }
}
