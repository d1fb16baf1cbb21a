package com.jalvarix.zeroandroid.ui.screens

import app.epg.ChannelRowContent
import app.epg.ChannelRows
import app.epg.EpgTimeRange
import app.epg.RowSnapshot
import com.jalvarix.zeroandroid.data.db.CatalogItemEntity
import com.jalvarix.zeroandroid.data.sources.ContentDao
import model.Program

// The guide's rows by page (updateLiveState, LiveStateMerger.kt): a section's channels come at
// once, and the programmes of a page of rows are read when the guide's focus comes near it.

/** A guide row's key: its place in the section and its channel. */
data class MediaKey(val index: Long, val channelId: String)

/** What a row's programmes are read by: its source and its guide id. */
data class PayloadInput(val sourceId: String, val guideKey: String)

/** Rows whose programmes are to be read over [range], with what each is read by. */
class PendingRows(val range: EpgTimeRange, val keys: List<MediaKey>, val inputs: Map<Long, List<PayloadInput>>, internal val contentDao: ContentDao)

/** The programmes read for pending rows, by row index, over [range]. */
class RowResults(val range: EpgTimeRange, val programmes: Map<Long, List<Program>>)

/**
 * A section's rows in the guide over [range]: its channels, numbered in all-channels order and
 * shown under [names], and the programmes of the rows read so far.
 */
class LiveRows(
    val range: EpgTimeRange, private val channels: List<CatalogItemEntity>, private val numbers: List<Int>, private val contentDao: ContentDao,
    private val names: List<String> = channels.map { it.name },
) {
    private val programmes = arrayOfNulls<List<Program>>(channels.size)

    /** The keys of [count] rows from row [from] (fewer at the end). */
    fun keys(from: Long, count: Long): ArrayList<MediaKey> =
        (from until minOf(from + count, channels.size.toLong())).mapTo(ArrayList()) { MediaKey(it, channels[it.toInt()].id) }

    fun inputsFor(keys: List<MediaKey>): Map<Long, List<PayloadInput>> =
        keys.associate { key -> key.index to channels[key.index.toInt()].let { c -> listOfNotNull(c.guideId?.let { PayloadInput(c.sourceId, it) }) } }

    @Synchronized
    fun isResolved(index: Long): Boolean = programmes[index.toInt()] != null

    /** The rows among the first [take] + [appended] of [mediaKeys] whose programmes are not read yet. */
    @Synchronized
    fun buildPending(mediaKeys: ArrayList<MediaKey>, take: Long, appended: Long, payloadInputs: Map<Long, List<PayloadInput>>): PendingRows =
        PendingRows(range, mediaKeys.take((take + appended).toInt()).filter { it.index < channels.size && programmes[it.index.toInt()] == null }, payloadInputs, contentDao)

    /** Keeps [results]; false when they were read over another span than these rows'. */
    @Synchronized
    fun applyResults(results: RowResults): Boolean {
        if (results.range != range) return false
        results.programmes.forEach { (index, list) -> programmes[index.toInt()] = list }
        return true
    }

    @Synchronized
    fun snapshot(revision: Long): ChannelRows =
        ChannelRows(channels.mapIndexed { i, c -> RowSnapshot(c.id, ChannelRowContent(numbers[i], names[i], programmes[i].orEmpty(), c.catchupSource)) }, revision)
}

/** The guide's rows and the first row of the page its focus is on. */
data class LiveState(val rows: LiveRows, val skip: Long) {
    fun withSkip(skip: Long): LiveState = if (skip == this.skip) this else copy(skip = skip)
}

/** Reads the programmes of [pending]'s rows, one query a source. */
fun resolvePendingRows(pending: PendingRows): RowResults {
    val range = pending.range
    val bySource = pending.keys.flatMap { pending.inputs[it.index].orEmpty() }.map { it.sourceId }.distinct().associateWith { source ->
        pending.contentDao.programmes(source, range.startEpochSeconds, range.endEpochSeconds)
            .groupBy({ it.channelKey }, { Program(it.title, it.startSeconds, it.endSeconds, it.description) })
    }
    return RowResults(range, pending.keys.associate { key -> key.index to pending.inputs[key.index].orEmpty().flatMap { bySource[it.sourceId]?.get(it.guideKey).orEmpty() } })
}

/** An update of the guide's pages is current while no later one started. */
fun isCurrentKey(key: Long, dedup: Long): Boolean = key == dedup

/** The live screen after an action: its rows are read again. */
suspend fun refreshAfterAction(inputs: ScreenState2, withState: ScreenState2, navigator: Navigator, sidebarState: SidebarState, focusState: FocusState2) {
    navigator.refresh()
}

/** Reports a focus change of a target of the screen's left column ([targetId] in column [columnIndex]): its key while it has focus. */
fun reportInternalLeftFocus(
    onInternalLeftTargetFocusChange: (String?) -> Unit, focusedInternalLeftKey: androidx.compose.runtime.MutableState<String?>,
    targetId: String, columnIndex: Int, focused: Boolean,
) {
    val key = "$targetId:$columnIndex"
    if (focused) {
        focusedInternalLeftKey.value = key
        onInternalLeftTargetFocusChange(targetId)
    } else if (focusedInternalLeftKey.value == key) {
        focusedInternalLeftKey.value = null
        onInternalLeftTargetFocusChange(null)
    }
}
