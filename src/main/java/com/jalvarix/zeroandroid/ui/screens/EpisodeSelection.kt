/*
 * Composables for a TV episode screen. ShowEpisodeSelection decides which item and details to
 * show: when detail caching is on, it starts from a cached copy of the item and launches a refresh
 * that fills fetched details and a loaded flag. Focus is requested only after that flag turns
 * true. Rendering is then handed to ShowEpisodeSelectionContent. EpisodeListItem draws one episode
 * row, with formatting done by EpisodeFormat and AppStrings, and InfoCard draws a fixed-size
 * labelled value box.
 */
@file:JvmName("EpisodeListItems")
@file:JvmMultifileClass

package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.ui.components.AppColors
import com.jalvarix.zeroandroid.ui.components.AppDimens
import com.jalvarix.zeroandroid.ui.components.AppStrings
import com.jalvarix.zeroandroid.ui.components.CaptionText
import com.jalvarix.zeroandroid.ui.components.ExpandHint
import com.jalvarix.zeroandroid.ui.components.ExpandableText
import com.jalvarix.zeroandroid.ui.components.PlayingIndicator
import com.jalvarix.zeroandroid.ui.components.outlineBorder
import app.data.model.Episode
import model.MediaDetail
import model.MediaItem
import app.data.model.WatchProgress

/**
 * Draws one episode row: a caption, title, optional meta and progress labels, and, when selected,
 * the episode overview below the row.
 */
@Composable
fun EpisodeListItem(
    seriesTitle: String,
    episode: Episode,
    focused: Boolean,
    selected: Boolean,
    enabled: Boolean,
    seasonNumber: Int?,
    displayIndex: Int,
    progress: WatchProgress?,
    defaultProgress: Float?,
) {
    val context = LocalContext.current
    val fullTitle = episode.name
    // Keyed on context as well, so the title is rebuilt with fresh resources when the context
    // changes.
    val baseTitle = remember(fullTitle, seriesTitle, displayIndex, context) {
        EpisodeFormat.title(fullTitle, seriesTitle, displayIndex, context.resources)
    }
    // Only the runtime, air date and rating feed this, so it is rebuilt only when one of them or
    // the context changes; the rating gets a star prefix only when AppStrings.plain returns a
    // value.
    val metaTags = remember(episode.runtime, episode.airDate, episode.rating, context) {
        val runtimeLabel = EpisodeFormat.runtime(episode.runtime, context.resources)
        // The air date is formatted with the first locale of the current configuration.
        val airLabel = EpisodeFormat.airDate(episode.airDate, context.resources.configuration.locales[0])
        val rating = AppStrings.plain(episode.rating)
        EpisodeFormat.meta(runtimeLabel, airLabel, rating?.let { "★ $it" })
    }
    // A watched episode shows the watched label; otherwise the progress label, if any
    val progressLabel: String? = if (progress != null && progress.watched) {
        context.getString(R.string.audit_ui_media_poster_watched)
    } else {
        // When progress is null, defaultProgress supplies the fraction, so a row with no stored
        // progress can still show a label.
        EpisodeFormat.progress(episode.runtime, progress?.fraction ?: defaultProgress, context.resources)
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(AppDimens.stackSpacing),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(AppDimens.inlineSpacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The season part is dropped when seasonNumber is null, so season 2, episode 5 gives
            // the two labels joined with " · ", while a null season gives only the episode label.
            CaptionText(
                text = listOfNotNull(
                    seasonNumber?.let { context.getString(R.string.audit_ui_media_series_season_number, it) },
                    context.getString(R.string.audit_ui_media_series_episode_untitled, displayIndex),
                )
                    .joinToString(" · ")
            )
            // A weight with fill = false lets the title shrink and ellipsize so the trailing
            // labels stay in the row, without claiming spare width.
            Text(
                text = baseTitle,
                modifier = Modifier.weight(1f, fill = false),
                color = AppColors.textPrimary,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium,
            )
            // The indicator follows focus, not selection.
            if (focused) {
                PlayingIndicator()
            }
            if (metaTags.isNotEmpty()) {
                Text(
                    text = metaTags,
                    color = AppColors.textMuted,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            if (progressLabel != null) {
                Text(
                    text = progressLabel,
                    color = AppColors.accent,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
        if (selected) {
            // A null or whitespace-only overview becomes empty and takes the placeholder branch.
            val description = episode.overview?.trim()?.toString() ?: ""
            if (description.isEmpty()) {
                // minLines = 2 keeps the placeholder as tall as a two-line description, so the row
                // height does not jump between episodes.
                Text(
                    text = context.getString(R.string.copy_browse_episode_no_description),
                    color = AppColors.textMuted.copy(alpha = 0.34f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    minLines = 2,
                    style = MaterialTheme.typography.bodyMedium,
                )
            } else {
                // The expand hint is shown only while the row is enabled.
                ExpandableText(
                    description,
                    MaterialTheme.typography.bodyMedium,
                    AppColors.textMuted,
                    2,
                    { ExpandHint(visible = enabled) },
                    Modifier.fillMaxWidth(),
                    2,
                )
            }
        }
    }
}

/**
 * The card height is fixed at 96 dp, the title is cut to one line and the value to two;
 * highlighted only switches the value to the accent colour.
 */
@Composable
fun InfoCard(title: String, value: String, highlighted: Boolean = false) {
    Surface(
        modifier = Modifier.fillMaxWidth().height(96.dp),
        shape = MaterialTheme.shapes.small,
        color = AppColors.surface.copy(alpha = 0.48f),
        tonalElevation = 0.dp,
        border = outlineBorder(color = AppColors.outline.copy(alpha = 0.5f)),
    ) {
        Column {
            Text(
                text = title,
                color = AppColors.textMuted,
                maxLines = 1,
                style = MaterialTheme.typography.labelMedium,
            )
            Text(
                text = value,
                color = if (highlighted) AppColors.accent else AppColors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/**
 * Chooses the item and details to show and requests focus once details are loaded, with all
 * drawing done by ShowEpisodeSelectionContent.
 */
@Composable
fun ShowEpisodeSelection(
    container: AppContainer,
    item: MediaItem,
    details: MediaDetail,
    onPlayEpisode: (Episode) -> Unit,
    onBack: () -> Unit,
    focusRequester: FocusRequester,
    onOpenSeries: () -> Unit,
    onOpenDetail: () -> Unit,
    onOpenEpisode: (Episode) -> Unit,
    onSeasonChange: (Int) -> Unit,
    useCache: Boolean = true,
) {
    // Caching needs both useCache and a cacheDetails setting of true; missing UI settings turn it
    // off.
    val cacheEnabled = if (useCache) {
        LocalUiSettings.current?.cacheDetails == true
    } else {
        false
    }
    // Starts from the cached copy of this item when caching is on
    val cachedItem = remember(item.id, cacheEnabled) {
        val cached = if (cacheEnabled) {
            // The cache map is read while holding the MediaItemCache lock.
            synchronized(MediaItemCache) {
                MediaItemCache.items[item.id]
            }
        } else {
            null
        }
        mutableStateOf(cached)
    }
    // Both states reset when item.id changes, so a new item starts with no fetched details and an
    // unloaded flag.
    val fetchedDetails = remember(item.id) { mutableStateOf<MediaDetail?>(null) }
    val detailsLoaded = remember(item.id) { mutableStateOf(false) }
    // Only this effect is handed detailsLoaded, so with caching off the flag stays false and the
    // focus effect below never requests focus.
    if (cacheEnabled) {
        LaunchedEffect(item.id) {
            refreshCachedSelection(container, item, cachedItem, fetchedDetails, detailsLoaded)
        }
    }
    // The cached copy, when present, replaces the passed item for everything below.
    val current = cachedItem.value ?: item
    // Keyed on the shown item's id and the load state, so focus is requested again when the cached
    // copy swaps in a different item or details finish loading, and only once details have loaded.
    LaunchedEffect(current.id, detailsLoaded.value) {
        if (detailsLoaded.value) {
            focusRequester.requestFocus()
        }
    }
    // The given details only belong to the requested item; a different cached item uses the fetched ones
    ShowEpisodeSelectionContent(
        container,
        current,
        if (current.id == item.id) details else fetchedDetails.value,
        onPlayEpisode,
        onBack,
        focusRequester,
        onOpenSeries,
        onOpenDetail,
        onOpenEpisode,
        onSeasonChange,
        useCache,
    )
}
