package com.jalvarix.zeroandroid.data.skip

/** The parts of an episode or film a viewer may skip. */
enum class SkipKind(val label: String) { INTRO("Skip intro"), RECAP("Skip recap"), OUTRO("Skip credits") }

/** One skippable part, in milliseconds of the item's timeline. */
data class SkipSegment(val id: String, val kind: SkipKind, val startMs: Long, val endMs: Long)

/** The segment the skip button offers now, and where skipping it lands; NONE when there is none. */
data class SkipState(val segment: SkipSegment?, val targetMs: Long) {
    val visible: Boolean get() = segment != null

    companion object {
        val NONE = SkipState(null, 0L)
    }
}
