package com.jalvarix.zeroandroid.ui.screens

import android.content.res.Resources
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.data.model.Episode
import app.data.model.Season
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.ui.components.ActionItem
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import kotlinx.coroutines.flow.map
import model.MediaItem
import model.SeriesSelection

// The series screen's values, state holders and text formats (EpisodeListItems*).

/** The shared sizes of the season chips and episode rows. */
object epShared {
    val CardSpacing = 7.dp
    val RowGap = 10.dp
    val CornerRadius = 12.dp
    val ContentHeight = 40.dp
}

val EpisodeCardWidth = 280.dp
val EpisodeCardHeight = 112.dp
val DownloadButtonWidth = 150.dp
val OptionButtonWidth = 120.dp
val SeasonChipWidth = 140.dp

/** How far beyond its edges a season row keeps episodes composed. */
val RowCacheWindow = 280.dp

/** How far from the row's start a focused episode is brought into view. */
val BringIntoViewOffset = 48.dp

/** The season rows' side inset, in pixels. */
const val RowInsetPx = 24

/** Brings a focused item to [offsetPx] from the start of its row, or leaves it where it fully shows. */
class DensityOffset(private val offsetPx: Float) : BringIntoViewSpec {
    override fun calculateScrollDistance(offset: Float, size: Float, containerSize: Float): Float =
        if (offset >= 0f && offset + size <= containerSize) 0f else offset - offsetPx
}

/** The season column's focused row goes to its top. */
val StripBringIntoViewSpec = object : BringIntoViewSpec {
    override fun calculateScrollDistance(offset: Float, size: Float, containerSize: Float): Float = offset
}

/** Where the series screen's focus is meant to be: the option row, the season tabs or the episodes. */
const val SERIES_FOCUS_PLAY = 0
const val SERIES_FOCUS_SEASONS = 1
const val SERIES_FOCUS_EPISODES = 2

/** A season picked by position ([seasonIndex], [episodeIndex]) and the episode's id. */
data class SeasonEpisodeMatch(val seasonIndex: Int?, val episodeIndex: Int?, val episodeId: String?)

/** An episode with its season and their (one-based) numbers. */
data class EpisodeLocation(val seasonNumber: Int, val episodeNumber: Int, val episode: Episode, val season: Season) {
    /** "S2 E5". */
    fun label(resources: Resources): String = resources.getString(R.string.media_episode_label, seasonNumber, episodeNumber)
}

/** An episode the screen acts on (the action sheet's, the version picker's). */
typealias EpisodeTarget = EpisodeLocation

/** The action sheet of an episode. */
data class EpisodeItemState(
    val title: String,
    val subtitle: String,
    val actions: List<ActionItem>,
    val seasonTitle: String,
    val priorEpisodes: List<Pair<Season, Episode>>,
    val priorLatestLabel: String?,
)

/** One page of the episode list: the season at [index] of the series' seasons. */
data class SeasonEntry(val index: Int, val season: Season)

/** A focus move in the episode list: token [token] puts focus on episode [episodeIndex] of season [seasonIndex] (page [pageIndex]). */
data class FocusState(
    val token: Int,
    val pageIndex: Int,
    val seasonIndex: Int,
    val episodeIndex: Int,
    val updateSelection: Boolean,
    val markNavigationEvent: Boolean,
) {
    /** Whether the overlay that holds the focus shows (ScreenLambda3 18 hides it). */
    val visible = androidx.compose.runtime.mutableStateOf(true)
}

/** The episode list's hook for moves from outside: [onMove] (page delta, stop at the top) moves focus between its seasons. */
open class SelectionHandle {
    var onMove: (Int, Boolean) -> Boolean = { _, _ -> false }
}

class EpisodeListFocus : SelectionHandle()

/** A row of a focus strip and its place. */
data class FocusRow(val items: List<Any?>)

data class RowFocusTarget(val row: FocusRow, val rowIndex: Int)

/** Whether focus went to [requester]. */
fun successful(requester: FocusRequester): Boolean = isFocusRequestSuccessful(requester)

/** A line the screen shows under an episode (why a download or a start did not happen). */
data class EpisodeDetails(val message: String)

/** The sync state of an episode's progress. */
enum class SyncStatus { Synced, Pending }

@Composable
fun syncStatusLabel(status: SyncStatus): String =
    stringResource(if (status == SyncStatus.Synced) R.string.media_sync_synced else R.string.media_sync_pending)

/** The series screen's host: whether it shows the screen compact, and its back button's label. */
data class DetailHost(val compact: Boolean, val backLabel: String?)

val LocalDetailHost = staticCompositionLocalOf<DetailHost?> { null }

/** The height the host gives the series screen; unspecified lets it take what it needs. */
val LocalDetailPanelHeight = staticCompositionLocalOf { Dp.Unspecified }

/** Settings the screens read: whether details open from their cached copy. */
data class UiSettings(val cacheDetails: Boolean)

val LocalUiSettings = staticCompositionLocalOf<UiSettings?> { null }

/** The series last opened, by id, so that a screen can draw one at once while it reloads it. */
object MediaItemCache {
    val items = HashMap<String, MediaItem>()
}

/** A lock on a playlist's content (a parental lock); no lock is set where none is provided. */
interface ContentGate {
    fun isLocked(source: String): Boolean
    suspend fun unlock(source: String): Boolean
}

val LocalContentGate = staticCompositionLocalOf<ContentGate?> { null }

/** Asks the gate to unlock [keys]' playlist; on refusal focus goes to [fallbackFocus] and [onRefused] runs. */
class UnlockRequest(private val keys: List<String>, private val fallbackFocus: FocusRequester, private val onRefused: () -> Unit) {
    suspend fun run(gate: ContentGate): Boolean {
        val unlocked = gate.unlock(keys.first())
        if (!unlocked) {
            runCatching { fallbackFocus.requestFocus() }
            onRefused()
        }
        return unlocked
    }
}

@Composable
fun rememberUnlockRequest(keys: List<String>, fallbackFocus: FocusRequester, onRefused: () -> Unit): UnlockRequest =
    remember(keys, fallbackFocus, onRefused) { UnlockRequest(keys, fallbackFocus, onRefused) }

/** The keys of the series' watched episodes, following the stored progress. */
@Composable
fun rememberWatchedEpisodeKeys(seriesId: String): State<Set<String>> {
    val container = com.jalvarix.zeroandroid.containerFor(androidx.compose.ui.platform.LocalContext.current)
    val flow = remember(seriesId) { container.contentDao.progressMap().map { map -> map.filterValues { it.watched }.keys } }
    return flow.collectAsState(emptySet())
}

/** The season watched dialog: open for [season] while [season] is set. */
class SeasonWatchedDialogState {
    var season by androidx.compose.runtime.mutableStateOf<Season?>(null)
}

/** The texts of an episode row. */
object EpisodeFormat {
    /** The episode's own title: [fullTitle] less the series name and its "S01E02" tag, else "Episode n". */
    fun title(fullTitle: String, seriesTitle: String, displayIndex: Int, resources: Resources): String {
        val bare = fullTitle.removePrefix(seriesTitle).replace(Regex("""(?i)^[\s._-]*s\d{1,2}\s*e\d{1,3}\b[\s._:-]*"""), "").trim()
        return bare.ifEmpty { resources.getString(R.string.audit_ui_media_series_episode_untitled, displayIndex) }
    }

    fun runtime(minutes: Int?, resources: Resources): String? = formatNumber(minutes, resources)

    fun airDate(date: String?, locale: Locale): String? = formatLocale(date, locale)

    fun meta(runtime: String?, airDate: String?, rating: String?): String = combine(combine(runtime, airDate), rating)

    /** "40% watched" for a started episode; null when it has not been started. */
    fun progress(runtime: Int?, fraction: Float?, resources: Resources): String? =
        fraction?.takeIf { it > 0f }?.let { resources.getString(R.string.audit_ui_media_poster_progress, (it * 100).toInt()) }
}

/** The row title of episode [number]: its own title, or "Episode n". */
fun formatTitle(title: String, seriesTitle: String, number: Int, resources: Resources): String =
    EpisodeFormat.title(title, seriesTitle, number, resources)

/** The non-empty parts joined by " · ". */
fun combine(first: String?, second: String?): String = listOfNotNull(first, second).filter { it.isNotEmpty() }.joinToString(" · ")

/** "45 min"; null without a runtime. */
fun formatNumber(minutes: Int?, resources: Resources): String? =
    minutes?.takeIf { it > 0 }?.let { resources.getString(R.string.media_runtime_minutes, it) }

/** An ISO date ("2021-03-04") in [locale]'s medium form; any other text as it is. */
fun formatLocale(date: String?, locale: Locale): String? {
    if (date.isNullOrBlank()) return null
    return runCatching { LocalDate.parse(date.take(10)).format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(locale)) }.getOrDefault(date)
}

/** Loads the current series row and its resume point into [cachedItem] / [fetchedDetails], and the cache. */
suspend fun refreshCachedSelection(
    container: AppContainer,
    item: MediaItem,
    cachedItem: androidx.compose.runtime.MutableState<MediaItem?>,
    fetchedDetails: androidx.compose.runtime.MutableState<model.MediaDetail?>,
    detailsLoaded: androidx.compose.runtime.MutableState<Boolean>,
) {
    val fresh = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        container.contentDao.findItem(item.id)?.let { SeriesSelection(it.id, it.name, it.sourceId, it.logo, item.externalId) }
    } ?: item
    synchronized(MediaItemCache) { MediaItemCache.items[fresh.id] = fresh }
    cachedItem.value = fresh
    fetchedDetails.value = model.MediaDetail(null)
    detailsLoaded.value = true
}
