/*
 * Provides a list-row selection panel and the integer scroll geometry behind it. The panel's
 * visibility is derived from LazyListState reads inside derivedStateOf. The helpers return a
 * neutral value (false, 0 or the end colour) when a size is non-positive. scrollToIndexRange
 * treats a list position as a single flat number, item index times extent plus offset, jumps to
 * within one viewport of the target and then animates the rest.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import com.jalvarix.zeroandroid.ui.performance.PerformanceLocal
import app.data.model.SectionKind

@Composable
fun BoxScope.AnimatedSelectionPanel(
    listState: LazyListState,
    dimensionIdx: Int,
    hasSelected: MutableState<Boolean>,
    canSelect: () -> Boolean,
    enableSelection: Boolean,
    modifier: Modifier = Modifier,
    dimensionRowIdx: Int = 0,
    columnIdx: Int = dimensionIdx
) {
    // The derived block is remembered without canSelect as a key, so it reads the latest lambda
    // through this updated state rather than the one captured first.
    val currentCanSelect by rememberUpdatedState(canSelect)
    // Layout reads happen only inside derivedStateOf, so scrolling only
    // recomposes this panel when the derived result changes.
    val shouldGrowPanel by remember(
        listState,
        dimensionIdx,
        hasSelected,
        dimensionRowIdx,
        columnIdx
    ) {
        derivedStateOf {
            val firstVisibleIndex = listState.firstVisibleItemIndex
            val isScrollInProgress = listState.isScrollInProgress

            // Scrolling always hides the panel. For example, with firstVisibleIndex 3 and
            // dimensionRowIdx 2, dimensionIdx must be at least 5. columnIdx defaults to
            // dimensionIdx, so the last test passes unless a smaller column is given.
            hasSelected.value &&
                currentCanSelect() &&
                !isScrollInProgress &&
                dimensionIdx >= firstVisibleIndex + dimensionRowIdx &&
                columnIdx >= dimensionIdx
        }
    }

    val performance = PerformanceLocal.current

    AnimatedVisibility(
        visible = shouldGrowPanel,
        modifier = modifier
            .align(Alignment.Center)
            .fillMaxWidth()
            .focusProperties {
                // The panel is never a focus target, so key focus stays on the list underneath it.
                canFocus = false
            },
        enter = if (performance.reduceMotion) EnterTransition.None else fadeIn(),
        exit = if (performance.reduceMotion) ExitTransition.None else fadeOut()
    ) {
        SelectionPanel(
            enabled = enableSelection,
            performance = performance
        )
    }
}

/**
 * Returns true once [firstVisibleIndex] has moved past one viewport of items
 * (`viewportExtent / itemExtent`, floored at 1) plus [threshold] further items
 * (negative thresholds count as 0).
 */
fun hasReachedThreshold(
    firstVisibleIndex: Int,
    viewportExtent: Int,
    itemExtent: Int,
    threshold: Int
): Boolean {
    // A zero or negative size gives false, which also avoids dividing by zero below.
    if (viewportExtent <= 0 || itemExtent <= 0) return false
    val safeThreshold = threshold.coerceAtLeast(0)
    // For example, viewport 1000 and item 300 give 3 visible items. With threshold 2, the result
    // is true from index 5.
    val visibleItems = (viewportExtent / itemExtent).coerceAtLeast(1)
    return firstVisibleIndex >= visibleItems + safeThreshold
}

/**
 * Index of the item at the start of the viewport when the item at [targetIndex]
 * is centred in it, given the viewport size, the item's own size and the
 * per-item extent (item size + spacing).
 */
fun computeFirstVisibleIndex(
    targetIndex: Int,
    viewportExtent: Int,
    itemSize: Int,
    itemExtent: Int
): Int {
    if (targetIndex <= 0 || viewportExtent <= 0 || itemExtent <= 0) return 0
    // For example, target 10, viewport 1000, item 200 and extent 250 give centreOffset 400. The
    // offset is 2500 - 400 = 2100, and 2100 / 250 returns index 8.
    val centreOffset = (viewportExtent - itemSize).coerceAtLeast(0) / 2
    val firstVisibleOffset = (targetIndex * itemExtent - centreOffset)
        .coerceAtLeast(0)
    return firstVisibleOffset / itemExtent
}

// Helper function for color interpolation
fun lerpColour(total: Float, offset: Float, startColor: Color, endColor: Color, scale: Float): Color {
    // A non-positive total yields progress 1, which is endColor. For example, scale 1, offset 25
    // and total 100 give 0.25.
    val progress = if (total > 0f) (scale * offset / total).coerceIn(0f, 1f) else 1f
    return lerp(startColor, endColor, progress)
}

// Last category index, not counting a leading list-top key
fun lastCategoryIndex(keys: List<Any>): Int {
    // An empty list gives -1. A list holding only the top key gives -1 as well.
    return if (keys.firstOrNull() == "live:category-list-top") keys.lastIndex - 1 else keys.lastIndex
}

fun pickDefaultChannelId(
    match: List<IdIdentifiable>,
    resultKeys: List<String>
): String {
    // Prefer the all-channels row when its id is among the keys, else the first key
    return match.firstOrNull {
        // When no all-channels row matches, or its id is absent from resultKeys,
        // resultKeys.first() is used, so resultKeys must not be empty.
        it is EpgRowState && it.channelItem.sectionKind == SectionKind.ALL_CHANNELS
    }?.id?.let { resolved ->
        if (resultKeys.contains(resolved)) resolved else null
    } ?: resultKeys.first()
}

fun isPrimaryChrome(chromeType: ChromeType): Boolean = chromeType == ChromeType.PRIMARY_CHROME

suspend fun scrollToIndexRange(
    listState: LazyListState,
    chipIndex: Int,
    index: Int,
    extent: Int,
    navToNext: Boolean
) {
    // A direct jump is used when not navigating forward or when the extent cannot be divided by.
    if (!navToNext || extent <= 0) {
        listState.scrollToItem(chipIndex, index)
        return
    }

    val itemIndex = chipIndex * extent + index
    val safeItemIndex = itemIndex.coerceAtLeast(0)
    val viewportHeight = listState.layoutInfo.viewportSize.height
    val visibleItems = if (viewportHeight <= 0 || extent <= 0) 1 else (viewportHeight / extent).coerceAtLeast(1)
    // For example, extent 100 and viewport height 500 give 5 visible items, so span is 400.
    val span = (visibleItems - 1) * extent

    val firstVisible = listState.firstVisibleItemIndex * extent + listState.firstVisibleItemScrollOffset

    // Jump to within one viewport of the target, then animate the rest
    val startIndex = (safeItemIndex - span).coerceAtLeast(0)
    val endChipIndex = safeItemIndex + span

    // Continuing the example, chipIndex 10 with index 0 gives target 1000 and the window [600,
    // 1400]. A firstVisible of 0 clamps to 600.
    val targetFirst = firstVisible.coerceIn(startIndex, endChipIndex)

    if (targetFirst != firstVisible) {
        val scrollIndex = targetFirst / extent
        val secondIndex = targetFirst % extent
        // This splits the flat position back into an index and an offset, so 600 becomes (6, 0).
        listState.scrollToItem(scrollIndex, secondIndex)
    }

    if (targetFirst != safeItemIndex) {
        // In the example, this animates the remaining 400 pixels.
        listState.animateScrollBy((safeItemIndex - targetFirst).toFloat())
    }
    // A final exact jump places the list at the requested index and offset, whatever the animation
    // ended on.
    listState.scrollToItem(chipIndex, index)
}

val CardHeight = 66f
