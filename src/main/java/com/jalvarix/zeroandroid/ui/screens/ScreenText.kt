package com.jalvarix.zeroandroid.ui.screens

/** Text pieces the screens build. */
object ScreenText {
    /** [key] with its [count] after [separator], such as "hevc*2". */
    @JvmStatic
    fun joinWithCount(count: Int, key: String, separator: String): String = key + separator + count
}
