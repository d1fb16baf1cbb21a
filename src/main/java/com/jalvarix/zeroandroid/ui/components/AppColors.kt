package com.jalvarix.zeroandroid.ui.components

import androidx.compose.ui.graphics.Color

/** The app's colours, as Color's raw long for Java callers. */
object AppColors {
    /** The accent of selected and highlighted things (the rail's selected entry). */
    @JvmStatic
    fun accent(): Long = Color(0xFF2E5C9A).value.toLong()
}
