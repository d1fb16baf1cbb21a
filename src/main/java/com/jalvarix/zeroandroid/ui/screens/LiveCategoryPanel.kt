@file:Suppress("UNUSED_PARAMETER")

package com.jalvarix.zeroandroid.ui.screens

import android.content.Context
import android.os.SystemClock
import android.util.Log
import android.view.KeyEvent
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.data.model.LiveSection
import kotlin.math.abs
import kotlin.math.sign
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

// The category panel's key rules, called by LiveKeyHandler: focus steps, held-key repeats, the
// edge toward the rail, folders, the category reorder and the way into the guide.

internal fun isLeftKey(event: KeyEvent) = event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT
internal fun isRightKey(event: KeyEvent) = event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
internal fun isUpKey(event: KeyEvent) = event.keyCode == KeyEvent.KEYCODE_DPAD_UP
internal fun isDownKey(event: KeyEvent) = event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN
internal fun isVerticalKey(event: KeyEvent) = isUpKey(event) || isDownKey(event)
internal fun isSelectKey(event: KeyEvent) =
    event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER

internal fun pressKindOf(event: KeyEvent): PressKind = when {
    event.action == KeyEvent.ACTION_UP -> PressKind.UP
    event.repeatCount > 0 -> PressKind.REPEAT
    else -> PressKind.DOWN
}

/**
 * A key at the armed edge of the panel. A held key toward the rail stops there (its repeats are
 * swallowed) and its release disarms the edge; a fresh press disarms it and goes on.
 */
internal fun resolveEdgeKey(towardGuide: Boolean, towardRail: Boolean, kind: PressKind): EdgeKeyResult = when {
    towardRail && kind == PressKind.REPEAT -> EdgeKeyResult(true, ConsumeResult.CONSUME)
    towardRail && kind == PressKind.UP -> EdgeKeyResult(false, ConsumeResult.CONSUME)
    else -> EdgeKeyResult(false, ConsumeResult.PASS)
}

/** The id of the row whose section the guide shows, when it is among [ids]. */
internal fun selectedRowId(rows: List<CategoryRow>, ids: List<String>): String? =
    rows.firstOrNull { it is SectionRow && it.selected }?.id?.takeIf { it in ids }

/** The first visible row that puts row [index] in the middle of the list. */
internal fun targetFirstVisibleIndex(index: Int, viewportHeight: Int, rowHeight: Int, rowPitch: Int): Int =
    computeFirstVisibleIndex(index, viewportHeight, rowHeight, rowPitch)

/** The list is near enough to [target]: within half a viewport of rows (any list that has no size yet is). */
internal fun isScrolledTo(firstVisibleIndex: Int, viewportHeight: Int, rowPitch: Int, target: Int): Boolean =
    rowPitch <= 0 || viewportHeight <= 0 || abs(firstVisibleIndex - target) <= viewportHeight / rowPitch / 2

internal fun focusedRowId(listState: ListState, categoryState: CategoryState): String? =
    listState.focusedId?.takeIf { it in categoryState.rowIds().value }

internal fun rowIndexOf(categoryState: CategoryState, id: String): Int = categoryState.rowIds().value.indexOf(id)

internal fun lastRowIndex(ids: List<String>): Int = lastCategoryIndex(ids)

/** Focuses row [index], scrolling it into view first when it is not. */
internal fun focusRowAt(categoryState: CategoryState, listState: ListState, index: Int) {
    val id = categoryState.rowIds().value.getOrNull(index) ?: return
    listState.pendingFocusId = id
    val lazy = categoryState.lazyListState()
    val layout = lazy.layoutInfo
    val item = layout.visibleItemsInfo.firstOrNull { it.index == index }
    if (item == null || item.offset < layout.viewportStartOffset || item.offset + item.size > layout.viewportEndOffset) {
        categoryState.scope().launch {
            val visible = (layout.viewportEndOffset - layout.viewportStartOffset) / (categoryState.rowHeightPx() + categoryState.rowSpacingPx()).coerceAtLeast(1)
            lazy.scrollToItem(if (index < lazy.firstVisibleItemIndex) index else (index - visible + 1).coerceAtLeast(0))
        }
    }
}

internal fun scrollToRow(categoryState: CategoryState, listState: ListState, id: String, anchor: ScrollAnchor) {
    val index = rowIndexOf(categoryState, id)
    if (index < 0) return
    if (anchor != ScrollAnchor.CENTER) return focusRowAt(categoryState, listState, index)
    val lazy = categoryState.lazyListState()
    val pitch = categoryState.rowHeightPx() + categoryState.rowSpacingPx()
    categoryState.scope().launch {
        lazy.scrollToItem(targetFirstVisibleIndex(index, lazy.layoutInfo.viewportSize.height, categoryState.rowHeightPx(), pitch))
    }
}

/** One step of focus up or down; a section focused this way is shown in the guide. The ends stay where they are. */
internal fun moveRowFocus(
    categoryState: CategoryState, derivedState: LiveLoadedDerivedState, listState: ListState, screenState: ScreenState2,
    navigator: Navigator, focusState: FocusState2, sidebarState: SidebarState, context: Context, screenInputs: ScreenState2, direction: Int,
) {
    val ids = categoryState.rowIds().value
    if (ids.isEmpty()) return
    val from = focusedRowId(listState, categoryState)?.let { ids.indexOf(it) } ?: -1
    val to = (from + direction).coerceIn(0, lastRowIndex(ids).coerceAtLeast(0))
    if (to == from) return
    focusRowAt(categoryState, listState, to)
    (categoryState.rows().value[to] as? SectionRow)?.let { navigator.showSection(it.section) }
}

/** The held key stepped once more: focus and the guide go one row on. False at the end of the list. */
internal fun stepHeldRepeat(
    repeatState: RepeatState, categoryState: CategoryState, listState: ListState, screenState: ScreenState2, navigator: Navigator,
    focusState: FocusState2, derivedState: LiveLoadedDerivedState, sidebarState: SidebarState, context: Context, screenInputs: ScreenState2,
): Boolean {
    val next = repeatState.currentIndex + repeatState.direction
    if (repeatState.direction == 0 || next !in 0..lastRowIndex(categoryState.rowIds().value)) return false
    repeatState.currentIndex = next
    focusRowAt(categoryState, listState, next)
    (categoryState.rows().value[next] as? SectionRow)?.let { navigator.showSection(it.section) }
    return true
}

/** Ends a held-key repeat; the release of a key that was repeating is swallowed. */
internal fun stopHeldRepeat(
    repeatState: RepeatState, categoryState: CategoryState, listState: ListState, screenState: ScreenState2, navigator: Navigator,
    focusState: FocusState2, derivedState: LiveLoadedDerivedState, sidebarState: SidebarState, context: Context, screenInputs: ScreenState2,
    keyUp: Boolean,
): Boolean {
    val job = repeatState.job
    val repeating = job != null && job.isActive
    job?.cancel()
    repeatState.job = null
    repeatState.direction = 0
    repeatState.downTime = -1L
    return repeating && keyUp
}

/**
 * Keeps the list following a held up / down key: while the key repeats, the list scrolls a
 * row's pitch at a time toward the place that centres the focused row, so that the repeat gate
 * lets focus step on. Ends when the key has not repeated for a while.
 */
internal class HeldRepeatStep(
    private val categoryState: CategoryState,
    private val repeatState: RepeatState,
    private val stepPitch: Float,
    private val listState: ListState,
    private val screenState: ScreenState2,
    private val navigator: Navigator,
    private val focusState: FocusState2,
    private val derivedState: LiveLoadedDerivedState,
    private val sidebarState: SidebarState,
    private val context: Context,
    private val screenInputs: ScreenState2,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val lazy = categoryState.lazyListState()
        while (scope.isActive && SystemClock.uptimeMillis() - repeatState.lastKeyAtMs < RELEASE_GAP_MS) {
            val viewport = lazy.layoutInfo.viewportSize.height
            val target = targetFirstVisibleIndex(repeatState.currentIndex, viewport, categoryState.rowHeightPx(), stepPitch.toInt())
            val direction = (target - lazy.firstVisibleItemIndex).sign
            val canScroll = if (direction > 0) lazy.canScrollForward else lazy.canScrollBackward
            if (direction != 0 && canScroll) lazy.animateScrollBy(direction * stepPitch) else delay(FRAME_MS)
        }
        repeatState.job = null
    }

    private companion object {
        const val RELEASE_GAP_MS = 400L
        const val FRAME_MS = 16L
    }
}

/** Moves focus left out of the panel, to the rail; false when nothing takes it. */
internal fun leaveCategoryPanel(listState: ListState, screenState: ScreenState2): Boolean =
    !screenState.config.drawerOpen && listState.exitLeft()

internal fun toggleGroupExpanded(listState: ListState, groupId: String) {
    listState.collapsed[groupId] = listState.collapsed[groupId] != true
    listState.pendingFocusId = groupId
}

/** Lifts category [sectionId] to move it with up / down, or drops it when it is the one lifted. */
internal fun toggleSectionReorder(
    listState: ListState, categoryState: CategoryState, screenState: ScreenState2, liveState: LiveViewModel, context: Context, sectionId: String,
) {
    listState.drag = if (listState.drag?.sectionId == sectionId) null else ReorderDrag(sectionId)
    listState.pendingFocusId = sectionId
}

/** Moves the lifted category [delta] places among its source's categories; false at either end. */
internal fun moveSection(listState: ListState, navigator: Navigator, categoryState: CategoryState, section: LiveSection, delta: Int): Boolean {
    val source = categoryState.sourceOf(section) ?: return false
    val order = categoryState.orderedSections(source).map { it.id }.toMutableList()
    val from = order.indexOf(section.id)
    val to = from + delta
    if (from < 0 || to !in order.indices) return false
    order.add(to, order.removeAt(from))
    listState.sectionOrder[source.sourceId] = order
    listState.pendingFocusId = section.id
    return true
}

/** Moves focus into the guide, showing the focused section there first. */
internal fun moveFocusToGuide(
    listState: ListState, categoryState: CategoryState, derivedState: LiveLoadedDerivedState, navigator: Navigator, guideState: PendingNavigation,
    guideOpen: MutableState<Boolean>, focusState: FocusState2, screenState: ScreenState2, sidebarState: SidebarState,
    guideEntered: MutableState<Boolean>, guideFocusRequested: MutableState<Boolean>, liveState: LiveViewModel, guideFocus: FocusRequester,
    rowActivated: MutableState<Boolean>,
): Boolean {
    val focused = focusedRowId(listState, categoryState)
    (categoryState.rows().value.firstOrNull { it.id == focused } as? SectionRow)?.let { navigator.showSection(it.section) }
    if (navigator.shownSection() == null) return false
    guideOpen.value = true
    guideFocusRequested.value = true
    val moved = guideFocus.requestFocus()
    if (moved) guideEntered.value = true else guideState.pending = true
    return true
}

/**
 * A press of select on row [key]: [onLongPress] when it was held for the long-press time before
 * its release, else [onPress]; its repeats do nothing.
 */
internal fun handleSelectKey(event: KeyEvent, state: SelectKeyState, key: String, tag: String, onPress: () -> Unit, onLongPress: () -> Unit): Boolean {
    if (!isSelectKey(event)) return false
    if (event.action == KeyEvent.ACTION_DOWN) {
        if (event.repeatCount == 0) state.downTimes[key] = event.downTime
        return true
    }
    val down = state.downTimes.remove(key) ?: return true
    val long = event.eventTime - down >= LONG_PRESS_MS
    if (Log.isLoggable("LiveInputTrace", Log.DEBUG)) Log.d("LiveInputTrace", "$tag ${if (long) "long-press" else "press"} $key")
    if (long) onLongPress() else onPress()
    return true
}

private const val LONG_PRESS_MS = 500L

/** Select on a row: a folder opens or closes, a section is shown and focus goes into the guide. */
internal fun activateRow(
    context: Context, rowActivated: MutableState<Boolean>, repeatState: RepeatState, liveState: LiveViewModel, navigator: Navigator,
    focusedRow: CategoryRow?, listState: ListState, sidebarState: SidebarState, focusState: FocusState2, derivedState: LiveLoadedDerivedState,
    screenState: ScreenState2, screenInputs: ScreenState2, guideState: PendingNavigation, categoryState: CategoryState, focusedId: String?,
) {
    when (focusedRow) {
        is GroupRow -> toggleGroupExpanded(listState, focusedRow.groupId)
        is SectionRow -> {
            navigator.showSection(focusedRow.section)
            // The guide ignores this press of select; a new one there plays a channel.
            rowActivated.value = true
            if (!guideState.guideFocus.requestFocus()) guideState.pending = true
        }
        null -> Unit
    }
}

internal class FocusedRowAction(
    private val context: Context, private val rowActivated: MutableState<Boolean>, private val repeatState: RepeatState,
    private val liveState: LiveViewModel, private val navigator: Navigator, private val focusedRow: CategoryRow?, private val listState: ListState,
    private val sidebarState: SidebarState, private val focusState: FocusState2, private val derivedState: LiveLoadedDerivedState,
    private val screenState: ScreenState2, private val screenInputs: ScreenState2, private val guideState: PendingNavigation,
    private val categoryState: CategoryState, private val focusedId: String?,
) : () -> Unit {
    override fun invoke() = activateRow(
        context, rowActivated, repeatState, liveState, navigator, focusedRow, listState, sidebarState, focusState, derivedState,
        screenState, screenInputs, guideState, categoryState, focusedId,
    )
}

/** A long press of select on a category lifts it to be moved (or drops it); the sidebar panel names it meanwhile. */
internal class SectionLongPressAction(
    private val context: Context, private val liveState: LiveViewModel, private val navigator: Navigator, private val listState: ListState,
    private val sidebarState: SidebarState, private val focusState: FocusState2, private val derivedState: LiveLoadedDerivedState,
    private val screenState: ScreenState2, private val screenInputs: ScreenState2, private val sectionMenuState: SidebarPanel,
    private val categoryState: CategoryState, private val section: LiveSection,
) : () -> Unit {
    override fun invoke() {
        toggleSectionReorder(listState, categoryState, screenState, liveState, context, section.id)
        sectionMenuState.setName(section.title)
        sectionMenuState.setActive(listState.drag != null)
    }
}
