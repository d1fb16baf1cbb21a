/*
 * Handles raw key events for the live screen's category panel and returns true when it consumes
 * one. Each event passes through a fixed order of checks: blocking screen states, the armed edge
 * key, the vertical repeat gate, desktop-view left keys, and key-up ending a held repeat. After
 * those come dragging a section, then the up/down, left, right and select rules for the focused
 * row. Holding up or down launches a HeldRepeatStep coroutine in the category scope. Its job,
 * direction and indices live in the shared RepeatState, so later repeats can keep, cancel or
 * replace it. Focus, scrolling, reordering and navigation are delegated to helper functions that
 * receive the same shared state objects.
 */
package com.jalvarix.zeroandroid.ui.screens

import android.content.Context
import android.os.SystemClock
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.b0
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.launch
import app.data.model.SectionKind
import kotlin.math.abs

/**
 * Acts as a (KeyEvent) -> Boolean, so it can be passed wherever a key callback is expected. All
 * state holders are captured once, and their values are read again on every event.
 */
internal class LiveKeyHandler(
    private val screenState: ScreenState2,
    private val liveState: LiveViewModel,
    private val sidebarState: SidebarState,
    private val repeatState: RepeatState,
    private val derivedState: LiveLoadedDerivedState,
    private val categoryState: CategoryState,
    private val listState: ListState,
    private val navigator: Navigator,
    private val focusState: FocusState2,
    private val context: Context,
    private val screenInputs: ScreenState2,
    private val guideState: PendingNavigation,
    private val guideOpen: MutableState<Boolean>,
    private val sectionMenuState: SidebarPanel,
    private val guideEntered: MutableState<Boolean>,
    private val guideFocusRequested: MutableState<Boolean>,
    private val guideFocus: b0,
    private val rowActivated: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // The Android KeyEvent supplies repeatCount and downTime, which drive the repeat handling
        // below.
        val keyEvent = event.nativeKeyEvent
        val config = screenState.config
        // Keys are ignored while the drawer, the fullscreen player or an overlay is showing.
        if (config.drawerOpen || config.fullscreenPlayerVisible || liveState.overlayVisible.value) return false

        // While armed, a left key goes to resolveEdgeKey, which yields the new armed flag and
        // whether to consume the event. Any other key-down disarms the edge key, while other
        // key-ups leave it armed.
        if (sidebarState.edgeKeyArmed.value) {
            if (isLeftKey(keyEvent)) {
                val r = resolveEdgeKey(false, true, pressKindOf(keyEvent))
                sidebarState.setEdgeKeyArmed(r.armed)
                if (r.action == ConsumeResult.CONSUME) return true
            } else if (event.type == KeyEventType.KeyDown) {
                sidebarState.setEdgeKeyArmed(false)
            }
        }

        // Vertical keys pass through the repeat gate, which may step the row focus.
        if (isVerticalKey(keyEvent) && event.type != KeyEventType.Unknown) {
            // advance is false during category reordering. Otherwise it reports whether the list's
            // first visible index already matches targetFirstVisibleIndex for the selected row.
            val advance = if (!derivedState.categoryReorderActive) {
                val lazyListState = categoryState.lazyListState()
                val categories = categoryState.rows().value
                val categoryIds = categoryState.rowIds().value
                val rowHeight = categoryState.rowHeightPx()
                // The pitch is one row plus its spacing. For example, 100 px rows with 8 px
                // spacing give a pitch of 108 px.
                val rowPitch = categoryState.rowHeightPx() + categoryState.rowSpacingPx()
                val viewportHeight = lazyListState.layoutInfo.viewportSize.height
                val selectedId = selectedRowId(categories, categoryIds)
                // With no selected row, the target is computed for the first row.
                val idx = if (selectedId != null) categoryIds.indexOf(selectedId) else 0
                isScrolledTo(
                    lazyListState.firstVisibleItemIndex,
                    viewportHeight,
                    rowPitch,
                    targetFirstVisibleIndex(idx, viewportHeight, rowHeight, rowPitch),
                )
            } else {
                false
            }
            // Thanks to short-circuiting, stepHeldRepeat runs only when the gate allows a step.
            // The event is consumed only if both return true; otherwise handling continues below.
            if (repeatState.gate.shouldStep(
                    keyEvent.repeatCount,
                    keyEvent.downTime,
                    event.type == KeyEventType.KeyDown,
                    advance,
                ) &&
                stepHeldRepeat(repeatState, categoryState, listState, screenState, navigator, focusState, derivedState, sidebarState, context, screenInputs)
            ) {
                return true
            }
        }

        // With the desktop view enabled, left keys go to the desktop view's own handler.
        if (config.desktopViewEnabled && isLeftKey(keyEvent)) {
            // The event is consumed whatever the desktop view does with it.
            sidebarState.desktopView.onKeyEvent(event)
            return true
        }

        // Releasing an up/down key ends the held repeat.
        if (event.type == KeyEventType.KeyUp && (isUpKey(keyEvent) || isDownKey(keyEvent))) {
            // This key-up path passes true as the last argument, while the key-down path below
            // passes false. The result of the call is returned unchanged.
            return stopHeldRepeat(repeatState, categoryState, listState, screenState, navigator, focusState, derivedState, sidebarState, context, screenInputs, true)
        }

        // section is non-null only when the focused row exists among the current rows and is a
        // SectionRow.
        val focusedId = focusedRowId(listState, categoryState)
        val focusedRow = if (focusedId != null) {
            categoryState.rows().value.firstOrNull { it.id == focusedId }
        } else {
            null
        }
        val section = (focusedRow as? SectionRow)?.section

        // While the focused section is being dragged, keys move, leave or drop it.
        if (derivedState.categoryReorderActive && section != null) {
            val sectionId = section.id
            // Only key-downs on the section currently being dragged are handled here. Every other
            // event falls through to the ordinary rules below.
            if (listState.reorderDrag()?.sectionId == sectionId && event.type == KeyEventType.KeyDown) {
                if (isUpKey(keyEvent)) {
                    // -1 moves the section up and 1 moves it down. The list is re-centred only
                    // after a successful move, and a failed move returns false so the key is not
                    // consumed.
                    val moved = moveSection(listState, navigator, categoryState, section, -1)
                    if (moved) {
                        scrollToRow(categoryState, listState, sectionId, ScrollAnchor.CENTER)
                    }
                    return moved
                }
                if (isDownKey(keyEvent)) {
                    val moved = moveSection(listState, navigator, categoryState, section, 1)
                    if (moved) {
                        scrollToRow(categoryState, listState, sectionId, ScrollAnchor.CENTER)
                    }
                    return moved
                }
                if (isLeftKey(keyEvent)) {
                    return leaveCategoryPanel(listState, screenState)
                }
                if (isSelectKey(keyEvent)) {
                    toggleSectionReorder(listState, categoryState, screenState, liveState, context, section.id)
                    return true
                }
                // Any other key during a drag is left unconsumed.
                return false
            }
        }

        // A repeated key-down (repeatCount above 0) drives the held-repeat coroutine. A first
        // press stops any repeat and moves focus by exactly one row.
        if (event.type == KeyEventType.KeyDown && (isUpKey(keyEvent) || isDownKey(keyEvent))) {
            val direction = if (isUpKey(keyEvent)) -1 else 1
            if (keyEvent.repeatCount > 0 && !derivedState.categoryReorderActive) {
                val downTime = keyEvent.downTime
                // lastKeyAtMs is refreshed on every repeat, even when the running job is kept.
                repeatState.lastKeyAtMs = SystemClock.uptimeMillis()
                val job = repeatState.job
                // A job that is still active and going the same direction is left alone. A new one
                // starts only when none exists, the old one has ended, or the direction flipped.
                if (job == null || !job.isActive || repeatState.direction != direction) {
                    repeatState.job?.cancel()
                    repeatState.job = null
                    val layoutInfo = categoryState.lazyListState().layoutInfo
                    val stepFromId = focusedRowId(listState, categoryState)
                    var index: Int? = null
                    if (stepFromId != null) {
                        val focusedIndex = rowIndexOf(categoryState, stepFromId)
                        // The focused row is used as the start only when it is currently laid out
                        // on screen.
                        if (layoutInfo.visibleItemsInfo.any { it.index == focusedIndex }) {
                            index = focusedIndex
                        }
                    }
                    if (index == null) {
                        // Fall back to the visible item closest to the viewport centre.
                        val center = (layoutInfo.viewportStartOffset + layoutInfo.viewportEndOffset) / 2
                        // Example: a viewport from 0 to 1000 has its centre at 500. An item at
                        // offset 440 with size 100 is 10 away and beats an item at offset 560,
                        // which is 110 away.
                        index = layoutInfo.visibleItemsInfo
                            .map { Triple(it.index, it.offset, it.size) }
                            .minByOrNull { abs(it.third / 2 + it.second - center) }
                            ?.first
                    }
                    if (index != null) {
                        val last = lastRowIndex(categoryState.rowIds().value)
                        // A repeat starts only if a step is possible: going down needs an index
                        // below the last row, and going up needs an index above 0. For example,
                        // with last = 9, pressing down at index 9 starts nothing, but the key is
                        // still consumed.
                        if ((direction <= 0 || index < last) && (direction >= 0 || index > 0)) {
                            repeatState.direction = direction
                            repeatState.downTime = downTime
                            repeatState.startIndex = index
                            repeatState.currentIndex = index
                            focusRowAt(categoryState, listState, index)
                            val rowHeight = categoryState.rowHeightPx()
                            val pitch = (categoryState.rowSpacingPx() + rowHeight).toFloat()
                            // The step distance is clamped to at least 1 px, so zero height and
                            // zero spacing still give 1.0.
                            val stepPitch = if (pitch < 1.0f) 1.0f else pitch
                            // The job is stored so that later repeats can test it and cancel it.
                            repeatState.job = categoryState.scope().launch(
                                block = HeldRepeatStep(
                                    categoryState, repeatState, stepPitch, listState, screenState, navigator,
                                    focusState, derivedState, sidebarState, context, screenInputs,
                                ),
                            )
                        }
                    }
                }
                // Repeated key-downs are consumed whether or not a job was started.
                return true
            }
            // A first press ends any held repeat before the single-row move.
            stopHeldRepeat(repeatState, categoryState, listState, screenState, navigator, focusState, derivedState, sidebarState, context, screenInputs, false)
            // Up on the first row with the desktop view enabled leaves the panel.
            if (direction < 0 && !derivedState.categoryReorderActive &&
                focusedRowId(listState, categoryState) != null &&
                focusedRowId(listState, categoryState) == derivedState.categoryListRowIdsState.value.firstOrNull() &&
                config.desktopViewEnabled
            ) {
                return leaveCategoryPanel(listState, screenState)
            }
            moveRowFocus(categoryState, derivedState, listState, screenState, navigator, focusState, sidebarState, context, screenInputs, direction)
            return true
        }

        if (event.type == KeyEventType.KeyDown && isLeftKey(keyEvent)) {
            // Left collapses an expanded group. On any other row, or on a collapsed group, it
            // leaves the panel.
            if (focusedRow !is GroupRow || !focusedRow.expanded) {
                return leaveCategoryPanel(listState, screenState)
            }
            toggleGroupExpanded(listState, focusedRow.groupId)
            return true
        }

        // Right on a non-group row hands focus to the guide and returns whether that succeeded. On
        // a group it expands a collapsed group, or moves focus to the next row if the group is
        // already expanded.
        if (event.type == KeyEventType.KeyDown && isRightKey(keyEvent)) {
            if (focusedRow !is GroupRow) {
                val handled = moveFocusToGuide(
                    listState, categoryState, derivedState, navigator, guideState, guideOpen, focusState,
                    screenState, sidebarState, guideEntered, guideFocusRequested, liveState, guideFocus, rowActivated,
                )
                val message = "category-panel right-to-guide handled=$handled"
                // Logging is gated on the LiveInputTrace tag being loggable at DEBUG, while the
                // message itself is written through Log.i.
                if (Log.isLoggable("LiveInputTrace", Log.DEBUG)) {
                    Log.i("LiveInputTrace", message)
                }
                return handled
            }
            if (!focusedRow.expanded) {
                toggleGroupExpanded(listState, focusedRow.groupId)
            } else {
                moveRowFocus(categoryState, derivedState, listState, screenState, navigator, focusState, sidebarState, context, screenInputs, 1)
            }
            return true
        }

        // In reorder mode, select on a GROUP section toggles its reorder. The dragged section's
        // own select was already handled above.
        if (derivedState.categoryReorderActive && section != null && section.kind == SectionKind.GROUP &&
            event.type == KeyEventType.KeyDown && isSelectKey(keyEvent)
        ) {
            toggleSectionReorder(listState, categoryState, screenState, liveState, context, section.id)
            return true
        }

        // Only these section kinds get the press / long-press handling of the sidebar panel.
        val panelSection = section?.takeIf {
            it.kind == SectionKind.GROUP || it.kind == SectionKind.FAVORITES ||
                it.kind == SectionKind.RECENT || it.kind == SectionKind.SPORTS_MATCH
        }
        if (panelSection != null) {
            // The press-tracking key is built from the section id, with one action for a press and
            // another for a long press. The result is returned for every event type, not just
            // key-downs.
            return handleSelectKey(
                keyEvent,
                listState.selectKeyState,
                "sidebar:live:category:" + panelSection.id,
                "sidebar-panel",
                FocusedRowAction(
                    context, rowActivated, repeatState, liveState, navigator, focusedRow, listState, sidebarState,
                    focusState, derivedState, screenState, screenInputs, guideState, categoryState, focusedId,
                ),
                SectionLongPressAction(
                    context, liveState, navigator, listState, sidebarState, focusState, derivedState, screenState,
                    screenInputs, sectionMenuState, categoryState, panelSection,
                ),
            )
        }
        // Rows without panel handling react only to a select key-down. Everything else returns
        // false so that other handlers can receive it.
        if (event.type != KeyEventType.KeyDown || !isSelectKey(keyEvent)) {
            return false
        }
        // Auto-repeated select presses are consumed without activating the row again, so holding
        // select activates the row only once.
        if (keyEvent.repeatCount == 0) {
            activateRow(
                context, rowActivated, repeatState, liveState, navigator, focusedRow, listState, sidebarState,
                focusState, derivedState, screenState, screenInputs, guideState, categoryState, focusedId,
            )
        }
        return true
    }
}
