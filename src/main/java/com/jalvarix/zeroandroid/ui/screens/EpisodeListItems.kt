/*
 * Builds the Compose pieces of an episode list: a header that pairs a season picker row with a
 * one-line summary of the selected season, a pill-shaped card that reports focus and key events
 * through callbacks, a hint row, and two suspend helpers for scrolling and focusing. The header's
 * picker shows only seasons that have episodes. It keeps the selected season scrolled into view,
 * animating only while the picker holds focus and jumping otherwise. The focus helper waits a
 * frame before each attempt so that items scrolled into view have time to compose.
 */
@file:JvmName("EpisodeListItems")
@file:JvmMultifileClass

package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import app.data.model.Episode
import app.data.model.Season
import model.WatchProgress
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.sources.seasonWatchStats
import com.jalvarix.zeroandroid.ui.components.AppColors
import com.jalvarix.zeroandroid.ui.components.AppDimens
import com.jalvarix.zeroandroid.ui.components.FocusSurface
import com.jalvarix.zeroandroid.ui.components.KeyHintChip
import com.jalvarix.zeroandroid.ui.components.NewBadge
import com.jalvarix.zeroandroid.ui.components.SectionHeader
import com.jalvarix.zeroandroid.ui.components.WatchedBadge
import com.jalvarix.zeroandroid.ui.components.cardBorderStroke
import com.jalvarix.zeroandroid.ui.components.focusedBorderStroke
import com.jalvarix.zeroandroid.ui.components.handleTvCardKeyEvent
import com.jalvarix.zeroandroid.ui.components.hoverAnimation
import com.jalvarix.zeroandroid.ui.focus.focusFrame
import com.jalvarix.zeroandroid.ui.performance.LocalPerformanceState

/**
 * Module-level aliases of the epShared spacing and size values, so the composables below can use
 * the short names.
 */
val CardSpacing = epShared.CardSpacing
val RowGap = epShared.RowGap
val CornerRadius = epShared.CornerRadius
val ContentHeight = epShared.ContentHeight


@Composable
fun SeasonSummaryHeader(
    seasons: List<Season>,
    selectedSeasonIndex: Int?,
    isMetadataRefreshing: Boolean,
    newEpisodeIds: Set<String>,
    episodeWatchProgress: Map<String, WatchProgress?>?,
    onSeasonSelected: (Int) -> Unit,
    onRequestFocus: (Int) -> Unit,
    onSeasonRowFocusLeft: () -> Boolean,
    onSeasonRowFocusRight: () -> Boolean,
    onEpisodeClick: (Episode) -> Unit,
) {
    val context = LocalContext.current
    // Maps picker positions to season indices and leaves out seasons with no episodes; for episode
    // counts [0, 5, 3] this gives [1, 2]. It is recomputed only when a different seasons list is
    // passed.
    val nonEmptySeasonIndices = remember(seasons) {
        seasons.indices.filter { seasons[it].episodes.isNotEmpty() }
    }
    // Null when no season is selected or the index is outside the list.
    val selectedSeason = selectedSeasonIndex?.let(seasons::getOrNull)
    val seasonPickerState = rememberLazyListState()
    var seasonPickerExpanded by remember { mutableStateOf(false) }

    // The selection's position inside the filtered list, so season index 2 in [1, 2] gives
    // position 1. It is -1 when nothing is selected or the selected season has no episodes.
    val selectedPosition = nonEmptySeasonIndices.indexOf(selectedSeasonIndex)
    // Keyed on the position, so the effect restarts only when the selection moves, and a -1
    // position leaves the scroll where it is.
    LaunchedEffect(selectedPosition) {
        if (selectedPosition < 0) return@LaunchedEffect

        // Scrolls smoothly while the user is moving through the picker; otherwise, as on first
        // show, it jumps straight to the item.
        scrollToIndex(seasonPickerState, selectedPosition, animate = seasonPickerExpanded)
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(RowGap),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SectionHeader(
            title = context.getString(R.string.audit_ui_media_series_episodes_label),
        )
        LazyRow(
            modifier = Modifier
                .weight(1f)
                .onFocusChanged { seasonPickerExpanded = it.hasFocus },
            state = seasonPickerState,
            horizontalArrangement = Arrangement.spacedBy(AppDimens.itemSpacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            seasonPickerItems(
                nonEmptySeasonIndices = nonEmptySeasonIndices,
                seasons = seasons,
                context = context,
                selectedSeasonIndex = selectedSeasonIndex,
                newEpisodeIds = newEpisodeIds,
                episodeWatchProgress = episodeWatchProgress,
                onSeasonSelected = onSeasonSelected,
                onRequestFocus = onRequestFocus,
                onFocusLeft = onSeasonRowFocusLeft,
                onFocusRight = onSeasonRowFocusRight,
                onEpisodeClick = onEpisodeClick,
            )
        }

        val accentColor = AppColors.accent()
        // The refreshing message takes priority over the season counts; with no selected season
        // the summary is null and no text is drawn.
        val summary = if (isMetadataRefreshing) {
            AnnotatedString(context.getString(R.string.audit_ui_media_series_refreshing))
        } else if (selectedSeason != null) {
            val episodes = selectedSeason.episodes
            val resources = context.resources
            val episodeCount = episodes.size
            // Skips the scan when no episode is marked new.
            val newCount = if (newEpisodeIds.isEmpty()) 0 else episodes.count { it.id in newEpisodeIds }
            // Without a progress map every episode counts as unwatched.
            val watchedCount = if (episodeWatchProgress != null) {
                seasonWatchStats(episodes, episodeWatchProgress).watchedCount
            } else {
                0
            }
            var countText = resources.getQuantityString(
                R.plurals.audit_ui_media_series_episode_count,
                episodeCount,
                episodeCount,
            )
            if (watchedCount > 0) {
                // Once every episode is watched, the "all watched" phrase is joined in place of a
                // count; for 8 of 8 it reads as all watched, and for 3 of 8 it uses the
                // watched-count plural with 3.
                countText = if (watchedCount >= episodeCount) {
                    resources.getString(
                        R.string.sync_detail_join,
                        countText,
                        resources.getString(R.string.series_season_all_watched),
                    )
                } else {
                    resources.getString(
                        R.string.sync_detail_join,
                        countText,
                        resources.getQuantityString(R.plurals.series_season_watched_count, watchedCount, watchedCount),
                    )
                }
            }
            if (newCount <= 0) {
                AnnotatedString(countText)
            } else {
                val newText = resources.getQuantityString(R.plurals.new_episodes_season_count, newCount, newCount)
                // The new-episode text goes before the count text in the joined string.
                val text = resources.getString(R.string.sync_detail_join, newText, countText)
                // Highlight the "new episodes" part of the joined summary.
                val highlightStart = text.indexOf(newText)
                buildAnnotatedString {
                    append(text)
                    // The range is styled only when newText is found in the joined string, so
                    // addStyle never receives a negative start.
                    if (highlightStart >= 0) {
                        addStyle(
                            SpanStyle(color = accentColor, fontWeight = FontWeight.Bold),
                            highlightStart,
                            highlightStart + newText.length,
                        )
                    }
                }
            }
        } else {
            null
        }

        if (summary != null) {
            Text(
                text = summary,
                color = AppColors.textMuted(),
                maxLines = 1,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}

/**
 * Draws a pill-shaped card whose selection follows focus: onClick fires each time the card gains
 * focus, not when a button is pressed. Key events go to handleTvCardKeyEvent along with the
 * long-click and the three other callbacks, and that call's result decides whether the event is
 * consumed. isHovered mirrors the card's own focus and drives the scale animation, the border and
 * the badge layout. The border's priority is focused first, then active, then the default card
 * border.
 */
@Composable
fun FocusableCard(
    title: String,
    isActive: Boolean,
    isWatched: Boolean,
    isNew: Boolean,
    focusRequester: FocusRequester,
    contentDescription: String,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onKeyEvent: () -> Unit,
    onFocusChanged: () -> Unit,
    onHoverChanged: () -> Unit,
) {
    val perf = LocalPerformanceState.current
    var isHovered by remember { mutableStateOf(false) }

    val shape = CircleShape

    val cardModifier = Modifier
        .hoverAnimation(isHovered, perf.focusScale)
        .height(ContentHeight)
        .focusFrame(contentDescription, if (isActive) 250 else 240, focusRequester, true)
        .onPreviewKeyEvent { keyEvent ->
            handleTvCardKeyEvent(keyEvent, onLongClick, onKeyEvent, onFocusChanged, onHoverChanged)
        }
        .onFocusChanged { focusState ->
            isHovered = focusState.isFocused
            if (focusState.isFocused) {
                onClick()
            }
        }
        .focusable()
    val border = if (isHovered) {
        focusedBorderStroke()
    } else if (isActive) {
        cardBorderStroke(AppColors.focusBorder().copy(alpha = 0.76f), AppDimens.borderThin)
    } else {
        cardBorderStroke(AppColors.cardBorder(), AppDimens.borderThin)
    }
    FocusSurface(
        modifier = cardModifier,
        selected = isActive && !isHovered,
        focused = isHovered,
        containerColor = AppColors.primary().copy(alpha = 0.62f),
        shape = shape,
        border = border,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(ContentHeight)
                .padding(end = RowGap),
            horizontalArrangement = Arrangement.spacedBy(RowGap),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The title takes the width left over after the badges and wraps to at most two lines
            // before it is cut with an ellipsis.
            Text(
                modifier = Modifier.weight(1f),
                text = title,
                style = LocalTextStyle.current,
                color = AppColors.textPrimary(),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            if (isWatched) {
                WatchedBadge(compact = true)
            }
            if (isNew) {
                NewBadge(compact = true)
            }
        }
    }
}

/**
 * Hides the hint with alpha 0 instead of removing it, so its space stays reserved and nearby items
 * do not shift when visibility changes.
 */
@Composable
fun MoreHint(visible: Boolean) {
    Row(
        modifier = Modifier.alpha(if (visible) 1f else 0f),
        horizontalArrangement = Arrangement.spacedBy(AppDimens.hintSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        KeyHintChip(
            label = stringResource(R.string.cm_key_hold_ok),
            compact = true,
        )
        Text(
            text = stringResource(R.string.media_details_more),
            color = AppColors.textMuted(),
            maxLines = 1,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/**
 * Returns early when the item already sits at the top with no offset, which avoids restarting a
 * scroll or animation for nothing. Otherwise it animates or jumps, depending on animate.
 */
suspend fun scrollToIndex(
    lazyListState: LazyListState,
    index: Int,
    animate: Boolean,
) {
    if (lazyListState.firstVisibleItemIndex == index && lazyListState.firstVisibleItemScrollOffset == 0) {
        return
    }

    if (animate) {
        lazyListState.animateScrollToItem(index = index)
    } else {
        lazyListState.scrollToItem(index = index)
    }
}

/**
 * Asks for focus on an item in the selected row and returns true as soon as successful reports a
 * hit, or false after all attempts fail. positioning turns the row index and item position into
 * that item's FocusRequester. The row must contain at least one item, because with an empty list
 * coerceIn(0, -1) throws.
 */
suspend fun findFocusableItem(
    selection: RowFocusTarget,
    positioning: (Int, Int) -> FocusRequester,
    positionIndex: Int,
): Boolean {
    // Clamps the requested position to the row, so 7 in a three-item row becomes 2 and a negative
    // value becomes 0.
    val positionTarget = positionIndex.coerceIn(0, selection.row.items.lastIndex)

    // Tries once per frame, for up to 16 frames, until the item takes focus.
    repeat(16) {
        // Waits for the next frame so items that have just scrolled in can compose and attach
        // their requesters before each attempt.
        withFrameNanos { }
        if (successful(positioning(selection.rowIndex, positionTarget))) {
            return true
        }
    }
    return false
}
