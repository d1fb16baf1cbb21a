package app.epg

/**
 * Submits a complete grid [state] together with its [theme] and [metrics].
 */
internal data class EpgSubmit(
    val state: EpgState,
    val theme: EpgTheme,
    val metrics: EpgMetrics,
    val renderFocusInBase: Boolean,
) : EpgProgramSource {

    /**
     * Derived from state, so the program always matches the submitted state.
     */
    override fun getProgram(): SectionSubmission =
        checkNotNull(state.submission)

    override fun toString(): String =
        "Submit(state=$state, theme=$theme, metrics=$metrics, renderFocusInBase=$renderFocusInBase)"
}
