/*
 * Value identity: two instances are equal only when both section id and generation match, so
 * resubmitting a section under a new generation yields a distinct submission.
 */
package app.epg

/**
 * Pins a submission to a section and a generation.
 */
internal class SectionSubmission(val generation: Long, val sectionId: String) {
    init {
        // Blank ids or generations of zero or below throw IllegalArgumentException.
        require(!sectionId.isNullOrBlank())
        require(generation > 0L)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SectionSubmission) {
            return false
        }
        if (sectionId != other.sectionId) {
            return false
        }
        return generation == other.generation
    }

    /**
     * Hashes the same two fields that equals compares.
     */
    override fun hashCode(): Int = sectionId.hashCode() * 31 + generation.hashCode()

    override fun toString(): String =
        "VirtualEpgSectionSubmission(sectionId=$sectionId, generation=$generation)"
}
