/*
 * Helpers for an episode list screen that pick which episode to target or resume from a list of
 * seasons and a map of watch progress keyed by episode id, find episodes by id or by number, and
 * turn a found episode into display state. Season and episode numbers fall back to 1-based
 * positions through seasonNumberOr and episodeNumberOr when the model leaves them null, so lookups
 * by number and the numbers in labels agree. locateEpisode and findResumeEpisode return
 * EpisodeLocation values, which buildEpisodeItemState consumes together with the same seasons list
 * and progress map. Small scroll and focus helpers sit alongside.
 */
@file:JvmName("EpisodeListItems")
@file:JvmMultifileClass

package com.jalvarix.zeroandroid.ui.screens

import android.content.res.Resources
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.sources.flattenEpisodes
import com.jalvarix.zeroandroid.ui.components.ActionItem
import glyphs.WatchedIcon
import icons.PlayIcon
import app.data.model.Episode
import app.data.model.Season
import app.data.model.WatchProgress
import vectors.RestartIcon
import kotlin.math.roundToInt

suspend fun animateOrScrollToItem(
    listState: LazyListState,
    index: Int,
    animate: Boolean,
) {
    // Suspends until the animated scroll finishes before the snap below runs.
    if (animate) {
        listState.animateScrollToItem(index = index)
    }
    // Runs in both branches, so with animate false the list jumps straight to index with no
    // animation.
    listState.scrollToItem(index = index)
}

/**
 * Returns the position of the episode the list should start on; SeasonEpisodeMatch with all three
 * fields null means no season has any episode.
 */
fun findTargetEpisode(
    initialEpisodeId: String?,
    lastResumeEpisodeId: String?,
    seasons: List<Season>,
): SeasonEpisodeMatch {
    // Candidates are tried in this order, resume id first; null or blank ids are skipped, and an
    // id found in no season falls through to the next candidate. Example: resume "x" is absent and
    // initial "e2" sits at index 3 of season 1, giving (1, 3, "e2").
    return listOf(lastResumeEpisodeId, initialEpisodeId)
        .firstNotNullOfOrNull { candidate ->
            candidate?.takeIf { it.isNotBlank() }?.let { episodeId ->
                seasons.withIndex().firstNotNullOfOrNull { (seasonIndex, season) ->
                    val episodeIndex = season.episodes.indexOfFirst { it.id == episodeId }
                    if (episodeIndex >= 0) {
                        SeasonEpisodeMatch(
                            seasonIndex = seasonIndex,
                            episodeIndex = episodeIndex,
                            episodeId = episodeId,
                        )
                    } else {
                        null
                    }
                }
            }
        }
        ?: seasons.withIndex().firstNotNullOfOrNull { (seasonIndex, season) ->
            val episode = season.episodes.firstOrNull()
            // Seasons with empty episode lists yield null here, so the fallback is index 0 of the
            // first non-empty season.
            episode?.let {
                SeasonEpisodeMatch(
                    seasonIndex = seasonIndex,
                    episodeIndex = 0,
                    episodeId = it.id,
                )
            }
        }
        ?: SeasonEpisodeMatch(null, null, null)
}

/**
 * Returns null when no season or no episode matches the requested numbers.
 */
fun findEpisodeByNumber(
    seasonNumber: Int,
    episodeNumber: Int,
    seasons: List<Season>,
): Episode? {
    // A season matches on its own number, or on its 1-based position when number is null; the
    // first match wins. Example: a null-numbered season at index 1 matches seasonNumber 2.
    val season = seasons.withIndex()
        .firstOrNull { (index, season) -> seasonNumberOr(index, season) == seasonNumber }
        ?.value
        ?: return null
    // Episodes match by the same rule within the chosen season only, so an episode number is never
    // searched across seasons.
    return season.episodes.withIndex()
        .firstOrNull { (index, episode) -> episodeNumberOr(episode, index) == episodeNumber }
        ?.value
}

/**
 * Returns null only when the resume id is unusable and every season is empty.
 */
fun findResumeEpisode(
    resumeEpisodeId: String?,
    episodeSections: List<Season>,
    progressByEpisodeId: Map<String, WatchProgress>,
): EpisodeLocation? {
    if (!resumeEpisodeId.isNullOrBlank()) {
        val progress = progressByEpisodeId[resumeEpisodeId]
        // An episode with no progress entry counts as not watched, so its id is still honoured; a
        // watched one is ignored and the scan below decides.
        if (progress?.watched != true) {
            val located = locateEpisode(resumeEpisodeId, episodeSections)
            if (located != null) return located
        }
    }

    // Flat (season index, episode index) pairs in list order let the watched scan run across
    // season boundaries.
    val episodeCoordinates = mutableListOf<Pair<Int, Int>>()
    episodeSections.forEachIndexed { sectionIndex, section ->
        section.episodes.indices.forEach { episodeIndex ->
            episodeCoordinates += Pair(sectionIndex, episodeIndex)
        }
    }
    // The episode after the last watched one, or the first episode when that runs past the end.
    val firstUnwatchedIndex = episodeCoordinates
        .map { (sectionIndex, episodeIndex) ->
            val episode = episodeSections[sectionIndex].episodes[episodeIndex]
            progressByEpisodeId[episode.id]?.watched == true
        }
        .let { watchedFlags ->
            if (watchedFlags.isEmpty()) {
                null
            } else {
                // Example: flags [true, false, true, false] give last watched 2, so index 3; flags
                // [false, true, true] give 3, which is out of range, so 0; with nothing watched
                // indexOfLast is -1 and the result is 0.
                watchedFlags.indexOfLast { it }
                    .plus(1)
                    .takeIf { it in watchedFlags.indices } ?: 0
            }
        }

    // Numbers are resolved with the same fallbacks as locateEpisode, so both paths describe an
    // episode identically.
    return firstUnwatchedIndex?.let { index ->
        val (sectionIndex, episodeIndex) = episodeCoordinates[index]
        val season = episodeSections[sectionIndex]
        val episode = season.episodes[episodeIndex]
        EpisodeLocation(
            seasonNumber = seasonNumberOr(sectionIndex, season),
            episodeNumber = episodeNumberOr(episode, episodeIndex),
            episode = episode,
            season = season,
        )
    }
}

/**
 * Searches seasons in order and returns the first whose episodes contain the id, or null if none
 * does.
 */
fun locateEpisode(
    episodeId: String,
    episodeSections: List<Season>,
): EpisodeLocation? =
    episodeSections.withIndex().firstNotNullOfOrNull { (sectionIndex, section) ->
        val episodeIndex = section.episodes.indexOfFirst { it.id == episodeId }
        if (episodeIndex < 0) {
            null
        } else {
            val episode = section.episodes[episodeIndex]
            EpisodeLocation(
                seasonNumber = seasonNumberOr(sectionIndex, section),
                episodeNumber = episodeNumberOr(episode, episodeIndex),
                episode = episode,
                season = section,
            )
        }
    }

/**
 * Builds the title, subtitle and ordered action list for one episode row; location must refer to
 * an episode inside episodeSections for the prior-episode figures to be meaningful.
 */
fun buildEpisodeItemState(
    location: EpisodeLocation,
    episodeSections: List<Season>,
    progressByEpisodeId: Map<String, WatchProgress>,
    hideExternalPlayer: Boolean,
    showContentTypeAction: Boolean,
    resources: Resources,
): EpisodeItemState {
    val episode = location.episode
    val episodeNumber = location.episodeNumber
    val season = location.season
    val progress = progressByEpisodeId[episode.id]
    val watched = progress?.watched == true
    // Resume is offered only for unwatched episodes that have a stored resume position.
    val hasResume = !watched && progress?.resumePosition != null
    val seasonWatched = season.episodes.all { progressByEpisodeId[it.id]?.watched == true }
    val seasonTitle = seasonTitle(season, location.seasonNumber, resources)
    val episodeBase = episode.id
    val allEpisodes = flattenEpisodes(episodeSections)
    // Position in the flattened order of all seasons; both -1 (not found) and 0 give an empty
    // prior list. Example: an episode at flat position 4 has prior positions 0 to 3.
    val episodeIndex = allEpisodes.indexOfFirst { it.second.id == episodeBase }
    val priorEpisodes = if (episodeIndex > 0) allEpisodes.subList(0, episodeIndex) else emptyList()
    // Prior episodes with no progress entry count as unwatched too.
    val priorUnwatchedCount = priorEpisodes.count { progressByEpisodeId[it.second.id]?.watched != true }
    val priorLatest = priorEpisodes.lastOrNull()
    val priorLatestLabel = priorLatest?.let { locateEpisode(it.second.id, episodeSections)?.label(resources) }
    val title = episode.title
    // The untitled fallback string also receives episodeNumber, so a blank title still shows a
    // number.
    val manualTitle = resources.getString(
        R.string.audit_ui_media_series_episode_title,
        episodeNumber,
        if (title.isNotBlank()) {
            title
        } else {
            resources.getString(R.string.audit_ui_media_series_episode_untitled, episodeNumber)
        },
    )
    val locationLabel = location.label(resources)
    // Watched wins over resume; with a resume position but no fraction the label is null. Example:
    // fraction 0.426 becomes 43.
    val progressLabel = when {
        watched -> resources.getString(R.string.audit_ui_media_poster_watched)
        hasResume -> progress?.fraction?.let { percent ->
            resources.getString(R.string.audit_ui_media_poster_progress, (percent * 100f).roundToInt())
        }
        else -> null
    }
    // Joins only the non-null parts, so with no progress label the subtitle is just the location
    // label.
    val manualSubtitle = listOfNotNull(locationLabel, progressLabel).joinToString(" · ")
    // Action order is fixed by the add calls below. Example: an unwatched episode with a resume
    // position and hideExternalPlayer false starts with play (resume label), restart, external,
    // watched, unwatched.
    val actions = buildList<ActionItem> {
        val playActionLabel = if (hasResume) {
            resources.getString(R.string.audit_ui_home_action_resume)
        } else {
            resources.getString(R.string.audit_ui_phone_live_row_action_play)
        }
        add(
            ActionItem(
                id = "play",
                label = playActionLabel,
                icon = PlayIcon.get(),
            ),
        )
        // Restart appears only next to a resume action.
        if (hasResume) {
            add(
                ActionItem(
                    id = "restart",
                    label = resources.getString(R.string.audit_ui_home_action_play_from_start),
                    icon = RestartIcon.get(),
                ),
            )
        }
        if (!hideExternalPlayer) {
            add(
                ActionItem(
                    id = "external",
                    label = resources.getString(R.string.external_player_chooser_title),
                    icon = icons.OptionIcons.q(),
                ),
            )
        }
        if (!watched) {
            add(
                ActionItem(
                    id = "watched",
                    label = resources.getString(R.string.audit_ui_media_action_mark_watched),
                    icon = WatchedIcon.get(),
                ),
            )
        }
        // Mark unwatched is offered for partly watched episodes as well as fully watched ones.
        if (watched || hasResume) {
            add(
                ActionItem(
                    id = "unwatched",
                    label = resources.getString(R.string.audit_ui_media_action_mark_unwatched),
                    icon = org.slf4j.helpers.l_2.j(),
                ),
            )
        }
        // Needs at least one unwatched earlier episode and a label for the one just before this
        // episode; like the season actions below, it is also dropped when hideExternalPlayer is
        // true.
        if (!hideExternalPlayer && priorUnwatchedCount > 0 && priorLatestLabel != null) {
            // Built once, then reused from the cache field.
            val earlierWatchedIcon = org.slf4j.helpers.l_2.c ?: ImageVector.Builder(
                name = "AutoMirrored.Outlined.PlaylistAddCheck",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f,
                autoMirror = true,
            ).apply {
                // Four filled paths share identical fill settings on the 24 by 24 viewport and
                // differ only in their outlines.
                path(
                    fill = SolidColor(Color.Black),
                    fillAlpha = 1f,
                    stroke = null,
                    strokeAlpha = 1f,
                    strokeLineWidth = 1f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Bevel,
                    strokeLineMiter = 1f,
                    pathFillType = PathFillType.NonZero,
                ) {
                    moveTo(3f, 10f)
                    horizontalLineToRelative(11f)
                    verticalLineToRelative(2f)
                    horizontalLineToRelative(-11f)
                    close()
                }
                path(
                    fill = SolidColor(Color.Black),
                    fillAlpha = 1f,
                    stroke = null,
                    strokeAlpha = 1f,
                    strokeLineWidth = 1f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Bevel,
                    strokeLineMiter = 1f,
                    pathFillType = PathFillType.NonZero,
                ) {
                    moveTo(3f, 6f)
                    horizontalLineToRelative(11f)
                    verticalLineToRelative(2f)
                    horizontalLineToRelative(-11f)
                    close()
                }
                path(
                    fill = SolidColor(Color.Black),
                    fillAlpha = 1f,
                    stroke = null,
                    strokeAlpha = 1f,
                    strokeLineWidth = 1f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Bevel,
                    strokeLineMiter = 1f,
                    pathFillType = PathFillType.NonZero,
                ) {
                    moveTo(3f, 14f)
                    horizontalLineToRelative(7f)
                    verticalLineToRelative(2f)
                    horizontalLineToRelative(-7f)
                    close()
                }
                path(
                    fill = SolidColor(Color.Black),
                    fillAlpha = 1f,
                    stroke = null,
                    strokeAlpha = 1f,
                    strokeLineWidth = 1f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Bevel,
                    strokeLineMiter = 1f,
                    pathFillType = PathFillType.NonZero,
                ) {
                    moveTo(20.59f, 11.93f)
                    lineToRelative(-4.25f, 4.24f)
                    lineToRelative(-2.12f, -2.12f)
                    lineToRelative(-1.41f, 1.41f)
                    lineToRelative(3.53f, 3.54f)
                    lineToRelative(5.66f, -5.66f)
                    close()
                }
            }.build().also { org.slf4j.helpers.l_2.c = it }
            // The plural form is chosen by priorUnwatchedCount, which is also passed as the second
            // format argument after the label.
            add(
                ActionItem(
                    id = "earlier-watched",
                    label = resources.getString(R.string.series_mark_earlier_watched),
                    icon = earlierWatchedIcon,
                    supportingText = resources.getQuantityString(
                        R.plurals.series_mark_earlier_detail,
                        priorUnwatchedCount,
                        priorLatestLabel,
                        priorUnwatchedCount,
                    ),
                ),
            )
        }
        // Added without an icon, unlike every other action here.
        if (showContentTypeAction) {
            add(
                ActionItem(
                    id = "content-type",
                    label = resources.getString(R.string.m3u_correction_action),
                ),
            )
        }
        if (!hideExternalPlayer) {
            // Exactly one of the two season actions is added, chosen by whether every episode in
            // this episode's season is marked watched.
            if (seasonWatched) {
                add(
                    ActionItem(
                        id = "season-unwatched",
                        label = resources.getString(
                            R.string.audit_ui_media_series_action_mark_season_unwatched,
                            seasonTitle,
                        ),
                        icon = org.slf4j.helpers.l_2.j(),
                    ),
                )
            } else {
                add(
                    ActionItem(
                        id = "season-watched",
                        label = resources.getString(
                            R.string.audit_ui_media_series_action_mark_season_watched,
                            seasonTitle,
                        ),
                        icon = androidx.room.g0_2.p(),
                    ),
                )
            }
        }
    }

    return EpisodeItemState(
        title = manualTitle,
        subtitle = manualSubtitle,
        actions = actions,
        seasonTitle = seasonTitle,
        priorEpisodes = priorEpisodes,
        priorLatestLabel = priorLatestLabel,
    )
}

/**
 * Example: a season with null number at index 0 reports 1.
 */
fun seasonNumberOr(index: Int, season: Season): Int =
    season.number ?: (index + 1)

fun episodeNumberOr(episode: Episode, index: Int): Int =
    episode.number ?: (index + 1)

/**
 * Keeps a custom season title as given, but swaps a blank title or a plain "Season N" title for
 * the localized season string.
 */
fun seasonTitle(seasonInfo: Season, seasonNumber: Int, resources: Resources): String {
    val number = seasonInfo.number
    val title = seasonInfo.title
    if (title.isBlank()) {
        return resources.getString(R.string.audit_ui_media_series_season_number, seasonNumber)
    }
    // Only an exact match with the season's own number after trimming is replaced. Example: number
    // 2 with " Season 2 " is localized, while number 3 with "Season 2" is left unchanged.
    if (number != null && title.trim() == "Season $number") {
        return resources.getString(R.string.audit_ui_media_series_season_number, number)
    }
    return title
}

/**
 * Any exception thrown by requestFocus is swallowed and reported as false.
 */
fun isFocusRequestSuccessful(result: androidx.compose.ui.focus.b0): Boolean =
    runCatching {
        result.requestFocus()
    }.getOrDefault(false)
