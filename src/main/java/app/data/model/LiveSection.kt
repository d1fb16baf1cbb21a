package app.data.model

/** The kinds of the live screen's category sections. */
enum class SectionKind { GROUP, FAVORITES, RECENT, SPORTS_MATCH, ALL_CHANNELS }

/**
 * One section of the live screen's category panel: every channel, or the channels of one
 * playlist group (`group-title`) of source [sourceId].
 */
data class LiveSection(val id: String, val kind: SectionKind, val title: String, val sourceId: String? = null, val groupTitle: String? = null) {
    val sectionKind: SectionKind get() = kind

    /** The lane of the category panel the section shows in: its kind. */
    val lane: SectionKind get() = kind
}
