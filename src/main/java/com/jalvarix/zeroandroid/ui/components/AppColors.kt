package com.jalvarix.zeroandroid.ui.components

import androidx.compose.ui.graphics.Color

/** The app's shared colours (Java reads them as functions). */
object AppColors {
    /** The palette, accent and contrast the user chose (ScreenActionLambda's palette action sets them). */
    val palette = androidx.compose.runtime.mutableStateOf(AppPalette.DARK)
    val accentSetting = androidx.compose.runtime.mutableStateOf(com.jalvarix.zeroandroid.data.settings.AccentSetting.BLUE)
    val contrast = androidx.compose.runtime.mutableFloatStateOf(1f)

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
    /** The tint behind textured backdrops, as its raw long. */
    @JvmStatic
    fun backgroundTint(): Long = Color(0xFF1A2030).value.toLong()

    // Films and series: the browse grid and the series screen.
    /** The live panel's backdrop gradient (ComposeActionHandler kind 6), a shade darker than the screen, and the season chips' tint. */
    @JvmStatic
    @JvmName("primary")
    fun primary(): Color = Color(0xFF0A0E14)

    val textPrimary: Color get() = Color(0xFFE8EDF5)

    /** Secondary text: counts, dates, hints. */
    val textMuted: Color get() = Color(0xFFB8C4D6)

    @JvmStatic
    @JvmName("textMuted")
    fun textMuted(): Color = textMuted

    val accent: Color get() = accentColor()

    /** Cards and panels over the app's background. */
    val surface: Color get() = Color(0xFF1A2030)

    val outline: Color get() = Color(0xFF3A4456)

    /** The frame of what holds focus. */
    @JvmStatic
    fun focusBorder(): Color = Color(0xFFFFFFFF)

    /** The frame of cards without focus. */
    @JvmStatic
    fun cardBorder(): Color = Color(0x40FFFFFF)

    // Onboarding visuals (Java reads them as functions).
    @JvmStatic
    @JvmName("textPrimary")
    fun textPrimary(): Color = textPrimary

    /** Labels beside the main text. */
    @JvmStatic
    @JvmName("textSecondary")
    fun textSecondary(): Color = Color(0xFFC9D3E3)

    @JvmStatic
    @JvmName("outline")
    fun outline(): Color = outline

    @JvmStatic
    @JvmName("surface")
    fun surface(): Color = surface

    /** A side panel, a shade lighter than the background. */
    @JvmStatic
    @JvmName("panel")
    fun panel(): Color = Color(0xFF141A26)

    // Onboarding (SwitchFunction1 kind 10): the bars of a striped placeholder.
    @JvmStatic
    fun stripeColor(): Color = Color(0x1FFFFFFF)

    /** A label's text: a screen's small captions and lines such as the lights' state. */
    @JvmStatic
    @JvmName("labelColor")
    fun labelColor(): Color = Color(0xFFB8C2D0)
}
