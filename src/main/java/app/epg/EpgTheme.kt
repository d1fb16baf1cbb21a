package app.epg

/**
 * Being a data class, equality and hashCode cover every property, including font and
 * platformWeights; themes differing only in one alpha are unequal. Defaulted alphas (fill 0.16,
 * chip border 0.34) sit between required parameters, so callers relying on them must pass later
 * arguments by name. font and platformWeights have no default and must be passed even when null.
 */
internal data class EpgTheme(

    val surfaceColor: Int,

    val headerColor: Int,

    val channelColumnColor: Int,

    val channelFocusedColor: Int,

    val programColor: Int,

    val programFocusedColor: Int,

    val programSelectedColor: Int,

    val placeholderColor: Int,

    val liveProgressColor: Int,

    val focusedLiveProgressColor: Int,

    val selectedLiveProgressColor: Int,

    val dividerColor: Int,

    val textPrimaryColor: Int,

    val textSecondaryColor: Int,

    val accentColor: Int,

    val focusBorderColor: Int,

    val nowLineColor: Int,

    val recordingColor: Int,

    val soonColor: Int,

    val savedColor: Int,

    val dayLineColor: Int,

    /** Whether theme-owned surfaces are flat rather than blurred. */
    val flatSurfaces: Boolean,

    /** Fill of the floating tile a moving row is carried in. */
    val reorderLiftedFillColor: Int,

    /** Glyph color painted inside the lifted tile, over [reorderLiftedFillColor]. */
    val reorderLiftedContentColor: Int,

    /** Ring around the lifted tile. */
    val reorderLiftedRingColor: Int,

    /** Color painted inside a channel row's drag handle. */
    val reorderHandleColor: Int,

    /** Tint painted over the cursor tile during a reorder. */
    val reorderCursorTileTintColor: Int,

    /** Scrim painted around the spotlighted channel column during a reorder. */
    val reorderSpotlightScrimColor: Int,

    /** Glyph color painted inside the focused channel tile. */
    val channelFocusedContentColor: Int,

    /** Accent color painted behind a channel row's tags. */
    val channelTagColor: Int,

    /** Fill alpha for [channelTagColor]. */
    val channelTagFillAlpha: Float = 0.16f,

    /** Accent color painted behind a channel row's version pills. */
    val channelVersionPillColor: Int,

    /** Fill alpha for [channelVersionPillColor]. */
    val channelVersionPillFillAlpha: Float = 0.16f,

    /** Whether a focused guide program keeps its one-pixel border ring. */
    val programFocusRing: Boolean,

    /** Background of a free-guide card. */
    val freeGuideCardColor: Int,

    /** Fill painted inside a free-guide card's chip. */
    val freeGuideChipColor: Int,

    /** Ink painted inside a free-guide card's chip, over [freeGuideChipColor]. */
    val freeGuideChipTextColor: Int,

    /** Fill alpha for [freeGuideChipColor]. */
    val freeGuideChipFillAlpha: Float = 0.16f,

    /** Border alpha of a free-guide card's chip. */
    val freeGuideChipBorderAlpha: Float = 0.34f,

    /** Key-cap (selected/hover key) colors. */
    val keyCapColor: Int,
    val keyCapBorderColor: Int,
    /** Ink painted inside the key-cap emphasis lockup. */
    val keyCapEmphasisContentColor: Int,

    /** Fill of the plate behind a channel's logo. */
    val logoPlateColor: Int,

    val font: EpgFont?,

    val platformWeights: EpgTypefaces?,
) {
    // Hand-written, so a property added to the constructor must also be added here or it will be
    // missing from the string. equals, hashCode and copy still include it.
    override fun toString(): String =
        "VirtualEpgTheme(surfaceColor=$surfaceColor, headerColor=$headerColor" +
            ", channelColumnColor=$channelColumnColor, channelFocusedColor=$channelFocusedColor" +
            ", programColor=$programColor, programFocusedColor=$programFocusedColor" +
            ", programSelectedColor=$programSelectedColor, placeholderColor=$placeholderColor" +
            ", liveProgressColor=$liveProgressColor, focusedLiveProgressColor=$focusedLiveProgressColor" +
            ", selectedLiveProgressColor=$selectedLiveProgressColor, dividerColor=$dividerColor" +
            ", textPrimaryColor=$textPrimaryColor, textSecondaryColor=$textSecondaryColor" +
            ", accentColor=$accentColor, focusBorderColor=$focusBorderColor" +
            ", nowLineColor=$nowLineColor, recordingColor=$recordingColor" +
            ", soonColor=$soonColor, savedColor=$savedColor" +
            ", dayLineColor=$dayLineColor, flatSurfaces=$flatSurfaces" +
            ", reorderLiftedFillColor=$reorderLiftedFillColor, reorderLiftedContentColor=$reorderLiftedContentColor" +
            ", reorderLiftedRingColor=$reorderLiftedRingColor, reorderHandleColor=$reorderHandleColor" +
            ", reorderCursorTileTintColor=$reorderCursorTileTintColor" +
            ", reorderSpotlightScrimColor=$reorderSpotlightScrimColor" +
            ", channelFocusedContentColor=$channelFocusedContentColor, channelTagColor=$channelTagColor" +
            ", channelTagFillAlpha=$channelTagFillAlpha, channelVersionPillColor=$channelVersionPillColor" +
            ", channelVersionPillFillAlpha=$channelVersionPillFillAlpha, programFocusRing=$programFocusRing" +
            ", freeGuideCardColor=$freeGuideCardColor, freeGuideChipColor=$freeGuideChipColor" +
            ", freeGuideChipTextColor=$freeGuideChipTextColor, freeGuideChipFillAlpha=$freeGuideChipFillAlpha" +
            ", freeGuideChipBorderAlpha=$freeGuideChipBorderAlpha, keyCapColor=$keyCapColor" +
            ", keyCapBorderColor=$keyCapBorderColor, keyCapEmphasisContentColor=$keyCapEmphasisContentColor" +
            ", logoPlateColor=$logoPlateColor, font=$font, platformWeights=$platformWeights)"
}
