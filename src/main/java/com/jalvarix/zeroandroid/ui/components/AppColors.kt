package com.jalvarix.zeroandroid.ui.components

import androidx.compose.ui.graphics.Color

/** The app's shared colours (Java reads them as functions). */
object AppColors {
    /** Text and icons over the app's dark surfaces. */
    @JvmStatic
    @JvmName("contentColor")
    fun contentColor(): Color = Color(0xFFE8EDF5)

    /** What is active or chosen. */
    @JvmStatic
    @JvmName("accentColor")
    fun accentColor(): Color = Color(0xFF4F8EF7)

    /** The accent of highlighted things (MappingLambda's glow): the colour of what is active or chosen. */
    @JvmStatic
    @JvmName("accent")
    fun accent(): Color = accentColor()
    /** The brand colour of backdrops (the live panel's gradient). */
    @JvmStatic
    @JvmName("primary")
    fun primary(): Color = Color(0xFF2E5C9A)

    /** The tint behind textured backdrops, as its raw long. */
    @JvmStatic
    fun backgroundTint(): Long = Color(0xFF1A2030).value.toLong()
}
