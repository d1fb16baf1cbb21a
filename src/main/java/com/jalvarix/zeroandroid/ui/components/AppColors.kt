package com.jalvarix.zeroandroid.ui.components

import androidx.compose.ui.graphics.Color

/** The app's palette; colours are handed out as their raw long so that Java callers can use them too. */
object AppColors {
    /** The tint behind textured backdrops. */
    @JvmStatic
    fun backgroundTint(): Long = Color(0xFF1A2030).value.toLong()
}
