/*
 * Renders the rows of an episode list for remote-driven navigation. EpisodeRow draws one focusable
 * card with a numbered title, a runtime and air-date line, an optional watch-progress bar and a
 * download status line, and hands remote keys to the caller's callbacks. DownloadActions draws a
 * primary button for the current offline state and, when a secondary action exists, a cancel or
 * remove button; it reports focus changes and clicks back to the caller along with the button's
 * requester. EpisodeStatusLine is shared: EpisodeRow calls it with no sync status, so only the
 * download line appears there.
 */
@file:JvmName("EpisodeListItems")
@file:JvmMultifileClass

package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.playback.dvr.DownloadedIcon
import com.jalvarix.zeroandroid.ui.components.ActionButton
import com.jalvarix.zeroandroid.ui.components.ErrorTextColor
import com.jalvarix.zeroandroid.ui.components.LabeledProgress
import com.jalvarix.zeroandroid.ui.components.SecondaryTextColor
import com.jalvarix.zeroandroid.ui.components.StatusLineSpacing
import com.jalvarix.zeroandroid.ui.components.downloadStatusText
import com.jalvarix.zeroandroid.ui.components.focusBorder
import com.jalvarix.zeroandroid.ui.components.focusHighlight
import com.jalvarix.zeroandroid.ui.components.offlineStateLabel
import com.jalvarix.zeroandroid.ui.components.verticalNavigation
import com.jalvarix.zeroandroid.ui.focus.restorableFocus
import com.jalvarix.zeroandroid.ui.performance.LocalPerformanceState
import glyphs.RemoveIcon
import icons.DownloadIcon
import input.KeyPressTracker
import app.data.model.DownloadStatus
import app.data.model.Episode
import app.data.model.MediaEntry
import app.data.model.OfflineAction
import app.data.model.OfflineDownloadActions
import model.OfflineDownloadState
import icons.OptionIcons as k2_2
import vectors.CancelIcon

@Composable
fun EpisodeRow(
    episode: Episode,
    fallbackSeasonLabel: String,
    episodeRowCount: Int,
    contentCount: Int,
    mediaEntry: MediaEntry?,
    hasNativeDetail: Boolean,
    progress: Float?,
    isCurrent: Boolean,
    showingHint: Boolean,
    hasContinueButton: Boolean,
    hasPrimaryAction: Boolean,
    primaryActionFocusRequester: FocusRequester,
    onContinuePlayback: () -> Unit,
    onFocusUp: () -> Unit,
    onFocusDown: () -> Unit,
    onFocusRewind: () -> Unit,
    onFocusForward: () -> Unit,
    onFocusShowInfo: (Episode) -> Unit,
    onPrimaryActionFocus: (Episode) -> Unit,
) {
    val context = LocalContext.current
    val performance = LocalPerformanceState.current
    // Per-row focus flag; it drives both the highlight modifier and the border, and is kept across
    // recompositions.
    val isFocused = remember { mutableStateOf(false) }
    // One tracker per row, remembered so its state survives recomposition; it is reset when the
    // row loses focus.
    val keyPressTracker = remember { KeyPressTracker() }
    // Full descriptions are shown without a line limit when the performance profile allows it.
    val descriptionMaxLines = if (performance.showFullText) Int.MAX_VALUE else 3
    // Cached until the count, title, fallback label or context changes. The prefix is
    // contentCount, not the episode's own number, so contentCount 4 yields "4. " followed by the
    // formatTitle result.
    val title = remember(contentCount, episode.title, fallbackSeasonLabel, context) {
        "$contentCount. ${formatTitle(
            episode.title,
            fallbackSeasonLabel,
            contentCount,
            context.resources
        )}"
    }
    // Joins the formatted runtime with the air date, formatted for the first configured locale.
    // When the joined result is empty, the secondary line is left out of the card.
    val formattedTitleOrLabel = remember(episode.runtimeMinutes, episode.airDate, context) {
        combine(
            formatNumber(episode.runtimeMinutes, context.resources),
            formatLocale(
                episode.airDate,
                context.resources.configuration.locales.get(0)
            )
        )
    }
    val largeShape = MaterialTheme.shapes.large
    val mediumShape = MaterialTheme.shapes.medium
    // The modifier order matters: size and highlight come first, then key handling, focus
    // restoration, focus rules and the focus listener, and only then focusable, which makes the
    // row a focus target for all of them.
    val rowModifier = Modifier
        .width(EpisodeCardWidth)
        .height(EpisodeCardHeight)
        .focusHighlight(isFocused.value, performance.reduceEffects)
        .onPreviewKeyEvent { event ->
            if (event.type != KeyEventType.KeyDown || !keyPressTracker.accept(event)) {
                // Key-up events, and presses the tracker rejects, return false, so they are not
                // consumed and other handlers still see them.
                return@onPreviewKeyEvent false
            }
            // Every handled key returns true, which consumes the event so default focus movement
            // does not also run.
            when (event.key) {
                Key.DirectionUp -> {
                    onFocusUp()
                    true
                }
                Key.DirectionDown -> {
                    onFocusDown()
                    true
                }
                Key.MediaRewind -> {
                    onFocusRewind()
                    true
                }
                Key.MediaFastForward -> {
                    onFocusForward()
                    true
                }
                Key.Menu -> {
                    onFocusShowInfo(episode)
                    true
                }
                // Right is consumed only when a continue button exists. Otherwise the event falls
                // through to focus search, which the focusProperties block below may cancel.
                Key.DirectionRight -> if (hasContinueButton) {
                    onPrimaryActionFocus(episode)
                    true
                } else {
                    false
                }
                else -> false
            }
        }
        .restorableFocus(
            "series-episode:${episode.id}",
            if (showingHint) 300 else 240,
            primaryActionFocusRequester,
            true
        )
        .focusProperties {
            // With neither button present, Cancel stops focus from leaving the row to the right;
            // with either present, normal focus search is used.
            right = if (hasContinueButton || hasPrimaryAction) FocusRequester.Default else FocusRequester.Cancel
        }
        .onFocusChanged { state ->
            isFocused.value = state.isFocused
            // Gaining focus triggers onContinuePlayback, and losing focus clears the key tracker
            // so press state does not carry into the next focus.
            if (state.isFocused) {
                onContinuePlayback()
            } else {
                keyPressTracker.reset()
            }
        }
        .focusable()
        .verticalNavigation(onFocusUp, onFocusDown)
    // A border is only built while focused, and its look depends on the performance state.
    val border = if (isFocused.value) focusBorder(performance) else null
    Surface(
        modifier = rowModifier,
        shape = largeShape,
        color = Color.Transparent,
        tonalElevation = 0.dp,
        border = border,
    ) {
        Column {
            // The current episode's title uses the theme's primary color; Color.Unspecified lets
            // Text fall back to its default color. The title also takes the line limit from
            // descriptionMaxLines: 3 lines, or no limit under showFullText.
            Text(
                text = title,
                color = if (isCurrent) MaterialTheme.colorScheme.primary else Color.Unspecified,
                maxLines = descriptionMaxLines,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleMedium,
            )
            if (formattedTitleOrLabel.isNotEmpty()) {
                Text(
                    text = formattedTitleOrLabel,
                    color = SecondaryTextColor,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            // Shown only when a progress value is supplied; the lambda form reads the value when
            // the indicator draws.
            if (progress != null) {
                LinearProgressIndicator(
                    progress = { progress },
                    modifier = Modifier.fillMaxWidth().clip(mediumShape),
                )
            }
            // Rows with a media entry get a download status line. Passing null for sync status
            // keeps any sync text out of the card.
            if (mediaEntry != null) {
                EpisodeStatusLine(episode, mediaEntry, null)
            }
        }
    }
}

@Composable
fun DownloadActions(
    actions: OfflineDownloadActions,
    onFocusUp: FocusRequester,
    primaryActionFocusRequester: FocusRequester,
    downloadIconText: String,
    deleteAccessibilityLabel: String,
    type: (FocusRequester) -> Unit,
    onComposing: (FocusRequester) -> Unit,
    hintText: () -> Unit,
    onPrimaryActionFocus: () -> Unit,
    onPrimaryActionFocusLeft: (OfflineDownloadActions) -> Unit,
    hasEndActionRegion: (OfflineAction) -> Unit,
) {
    // The primary state picks the icon and label. FAILED shows the same icon as NOT_DOWNLOADED,
    // and the when has no else branch.
    val state = actions.primary
    val stateIcon = when (state) {
        OfflineDownloadState.NOT_DOWNLOADED -> DownloadIcon
        OfflineDownloadState.DOWNLOADING -> k2_2.s()
        OfflineDownloadState.FAILED -> DownloadIcon
        OfflineDownloadState.DOWNLOADED -> DownloadedIcon
    }
    val stateLabel = offlineStateLabel(state)
    // The primary button uses the requester passed as onFocusUp. Clicking it hands the whole
    // actions object to onPrimaryActionFocusLeft, and each focus change passes this button's
    // requester to type or onComposing so the caller knows which button moved.
    ActionButton(
        null,
        onClick = { onPrimaryActionFocusLeft(actions) },
        icon = stateIcon,
        label = stateLabel,
        width = DownloadButtonWidth,
        focusRequester = onFocusUp,
        focusKey = downloadIconText,
        focusOffset = 240,
        onFocused = { type(onFocusUp) },
        onUnfocused = { onComposing(onFocusUp) },
        onLeft = hintText,
        onRight = onPrimaryActionFocus,
    )
    val action = actions.secondary
    // The second button exists only when the actions carry a secondary action.
    if (action != null) {
        val actionIcon = when (action) {
            OfflineAction.CANCEL -> CancelIcon
            OfflineAction.REMOVE -> RemoveIcon
        }
        // The CANCEL and REMOVE labels come from string resources, picked by the same exhaustive
        // switch that chooses the icon.
        val actionLabel = stringResource(
            when (action) {
                OfflineAction.CANCEL -> R.string.offline_download_action_cancel
                OfflineAction.REMOVE -> R.string.offline_download_action_remove
            }
        )
        // The secondary button uses primaryActionFocusRequester and deleteAccessibilityLabel as
        // its focus key, but shares the left and right handlers and the 240 offset with the
        // primary button. Clicking it passes only the chosen action.
        ActionButton(
            null,
            onClick = { hasEndActionRegion(action) },
            icon = actionIcon,
            label = actionLabel,
            width = DownloadButtonWidth,
            focusRequester = primaryActionFocusRequester,
            focusKey = deleteAccessibilityLabel,
            focusOffset = 240,
            onFocused = { type(primaryActionFocusRequester) },
            onUnfocused = { onComposing(primaryActionFocusRequester) },
            onLeft = hintText,
            onRight = onPrimaryActionFocus,
        )
    }
}

/**
 * Stacks up to two status lines with StatusLineSpacing between them: a download line when
 * mediaEntry is present, and a sync line when syncStatus is present. If both are null, it renders
 * an empty column.
 */
@Composable
fun EpisodeStatusLine(
    episode: Episode,
    mediaEntry: MediaEntry?,
    syncStatus: SyncStatus?,
) {
    val context = LocalContext.current
    Column(verticalArrangement = Arrangement.spacedBy(StatusLineSpacing)) {
        if (mediaEntry != null) {
            val status = mediaEntry.status
            val resources = context.resources
            // With an episode number, the number and title are formatted through a string
            // resource; for example, 3 and the title are passed together. Without a number, the
            // bare title is used.
            val episodeLabel = episode.episodeNumber?.let { number ->
                resources.getString(R.string.copy_browse_episode_number_title, number, episode.title)
            } ?: episode.title
            // Joins the episode label with the download status text through a shared resource
            // pattern.
            val text = context.getString(
                R.string.sync_detail_join,
                episodeLabel,
                downloadStatusText(mediaEntry)
            )
            // Progress is only shown while a download is running or paused.
            val activeProgress = mediaEntry
                .takeIf { status == DownloadStatus.DOWNLOADING || status == DownloadStatus.PAUSED }
                ?.progress
            // A running or paused download shows a labeled progress bar carrying the same text.
            // Any other status shows one ellipsized line, in the error color only when the status
            // is FAILED.
            if (activeProgress != null) {
                LabeledProgress(activeProgress, text, null, 0f)
            } else {
                Text(
                    text = text,
                    color = if (status == DownloadStatus.FAILED) ErrorTextColor else SecondaryTextColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
        // The sync line uses the secondary color only for Synced; every other sync status uses the
        // error color.
        if (syncStatus != null) {
            Text(
                text = syncStatusLabel(syncStatus),
                color = if (syncStatus == SyncStatus.Synced) SecondaryTextColor else ErrorTextColor,
                maxLines = 1,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}
