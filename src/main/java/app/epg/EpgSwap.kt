package app.epg

/**
 * Swaps in the [channels] and [sectionTitle] of [submission], scrolled to [scrollRowIndex].
 */
internal data class EpgSwap(
    val submission: SectionSubmission,
    val sectionTitle: String,
    val channels: ChannelRows,
    val scrollRowIndex: Int,
) : EpgProgramSource {

    /**
     * Exactly the submission passed in, unlike EpgSubmit, which reads it from its state.
     */
    override fun getProgram(): SectionSubmission =
        submission

    override fun toString(): String =
        "Swap(submission=$submission, sectionTitle=$sectionTitle, channels=$channels, scrollRowIndex=$scrollRowIndex)"
}
