package app.epg

import model.Program

/** What a channel row shows: the channel's number and name and its programmes in start order; [catchup] is its catch-up address template, when its source offers catch-up. */
data class ChannelRowContent(val number: Int, val name: String, val programmes: List<Program>, val catchup: String? = null)

/** One channel row of the grid under its channel id; [content] is null until the row has loaded. */
data class RowSnapshot(val id: String, val content: ChannelRowContent?)

/** The channel rows of a section, as one load ([revision]) gave them. */
class ChannelRows(private val rows: List<RowSnapshot>, val revision: Long) {
    fun rowCount(): Int = rows.size

    operator fun get(index: Int): RowSnapshot = rows[index]

    fun indexOf(id: String): Int = rows.indexOfFirst { it.id == id }

    /** These rows with [overlay]'s moves applied in turn: the order the grid shows. */
    fun arranged(overlay: ReorderOverlay?): ChannelRows {
        if (overlay == null || overlay.moves.isEmpty()) return this
        val list = rows.toMutableList()
        for (move in overlay.moves) {
            val from = list.indexOfFirst { it.id == move.channelId }
            if (from < 0) continue
            val row = list.removeAt(from)
            list.add(move.toIndex.coerceIn(0, list.size), row)
        }
        return ChannelRows(list, revision)
    }

    companion object {
        val EMPTY = ChannelRows(emptyList(), 0L)
    }
}

/** The grid's content: the channel rows loaded for [submission] over [timeRange]. */
internal class EpgState(val submission: SectionSubmission?, val channels: ChannelRows, val timeRange: EpgTimeRange, val title: String) {
    companion object {
        val EMPTY = EpgState(null, ChannelRows.EMPTY, EpgTimeRange(0L, 0L), "")
    }
}

/** The grid's sizes with the height of its whole content, header and every row, in pixels. */
class EpgLayoutMetrics(val grid: EpgMetrics, val contentHeight: Int)

/** What a grid view presents: its [state], the [submission] it shows, its sizes and where it draws focus. */
internal class EpgPresentationState(
    val state: EpgState,
    val submission: SectionSubmission?,
    val metrics: EpgLayoutMetrics,
    val renderFocusInBase: Boolean,
)

/** The channel reorder drawn over the grid: the focused row and the moves made so far, the one being carried last. */
data class ReorderOverlay(val focusIndex: Int, val moves: List<RowMove>) {
    /** The move whose row is lifted and follows focus; only the last move can be. */
    fun activeMove(): RowMove? = moves.lastOrNull()?.takeIf { it.lifted }
}

/** The grid's scroll animation: waiting for its first frame, running, or idle. */
enum class RowState2 { WAITING, RUNNING, IDLE }
