/*
 * Supplies the live guide's starting look: a fixed colour set with three platform typefaces, and
 * sizes given in dp that are turned into pixels for one screen density. The renderer begins with
 * both, and presentations applied later replace them.
 */
package app.epg

import android.graphics.Typeface

/** The live guide's look: its colours on the app's dark palette, and its sizes for a screen density. */
internal object EpgDefaults {
    /**
     * Builds a new metrics value from fixed dp sizes and [density], so a different density needs
     * another call.
     */
    fun metrics(density: Float): EpgMetrics {
        // Scales and truncates toward zero: at density 2.0, 34 dp gives 68 px; at 1.5, 3 dp gives
        // 4.5 and so 4 px.
        fun px(dp: Float) = (dp * density).toInt()
        // All values but the last two are whole pixels from px; one is scaled but kept as an
        // unrounded Float, and the final 2 is a count, not a size, so the density does not change
        // it.
        return EpgMetrics(px(34f), px(52f), px(176f), px(32f), px(3f), px(6f), px(2f), 2.5f * density, px(34f), 2)
    }

    /**
     * Builds a new theme on each call. No font is set, so the renderer draws with platformWeights,
     * which holds the platform's regular, medium and bold faces.
     */
    fun theme(): EpgTheme = EpgTheme(
        surfaceColor = 0xFF10141C.toInt(),
        headerColor = 0xFF161C28.toInt(),
        channelColumnColor = 0xFF1A2030.toInt(),
        channelFocusedColor = 0xFFE0E6F0.toInt(),
        programColor = 0xFF222A3C.toInt(),
        programFocusedColor = 0xFF2E5C9A.toInt(),
        programSelectedColor = 0xFF34476A.toInt(),
        placeholderColor = 0xFF181E2A.toInt(),
        liveProgressColor = 0xFF4F8BD6.toInt(),
        focusedLiveProgressColor = 0xFFE0E6F0.toInt(),
        selectedLiveProgressColor = 0xFF8FB8EC.toInt(),
        dividerColor = 0xFF3A4458.toInt(),
        textPrimaryColor = 0xFFFFFFFF.toInt(),
        textSecondaryColor = 0xFFB8C4D6.toInt(),
        accentColor = 0xFFF2B33D.toInt(),
        focusBorderColor = 0xFFFFFFFF.toInt(),
        nowLineColor = 0xFFE5484D.toInt(),
        recordingColor = 0xFFE5484D.toInt(),
        soonColor = 0xFFF2B33D.toInt(),
        savedColor = 0xFF46A758.toInt(),
        dayLineColor = 0xFF5A6478.toInt(),
        flatSurfaces = true,
        reorderLiftedFillColor = 0xFFF2B33D.toInt(),
        reorderLiftedContentColor = 0xFF10141C.toInt(),
        reorderLiftedRingColor = 0xFFFFFFFF.toInt(),
        reorderHandleColor = 0xFFB8C4D6.toInt(),
        reorderCursorTileTintColor = 0x552E5C9A,
        reorderSpotlightScrimColor = 0x9910141C.toInt(),
        channelFocusedContentColor = 0xFF10141C.toInt(),
        channelTagColor = 0xFF4F8BD6.toInt(),
        channelVersionPillColor = 0xFF8FB8EC.toInt(),
        programFocusRing = true,
        freeGuideCardColor = 0xFF1A2030.toInt(),
        freeGuideChipColor = 0xFF4F8BD6.toInt(),
        freeGuideChipTextColor = 0xFFFFFFFF.toInt(),
        keyCapColor = 0xFF222A3C.toInt(),
        keyCapBorderColor = 0xFF3A4458.toInt(),
        keyCapEmphasisContentColor = 0xFFFFFFFF.toInt(),
        logoPlateColor = 0xFF222A3C.toInt(),
        font = null,
        platformWeights = EpgTypefaces(Typeface.DEFAULT, Typeface.create("sans-serif-medium", Typeface.NORMAL), Typeface.DEFAULT_BOLD),
    )
}
