package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusRequester
import app.data.model.MediaEntry
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.profiles.Profile
import com.jalvarix.zeroandroid.data.profiles.ProfileResolver
import com.jalvarix.zeroandroid.data.settings.AppFontWeight
import com.jalvarix.zeroandroid.data.settings.AppTimeFormat
import com.jalvarix.zeroandroid.data.settings.LiveBufferProfile
import com.jalvarix.zeroandroid.data.settings.LiveCacheSize
import com.jalvarix.zeroandroid.data.settings.ParentalProtectionLevel
import com.jalvarix.zeroandroid.data.sources.RecordingFeed
import com.jalvarix.zeroandroid.data.sports.SportsConfig
import com.jalvarix.zeroandroid.data.sports.SportsMapper
import com.jalvarix.zeroandroid.data.sync.ProgressUpdate
import com.jalvarix.zeroandroid.playback.PlaybackSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// The holders and jobs that ScreenLambda3's kinds take, each with the members its kind reads.

/** A paged grid's prefetch window: its [columns], the rows on screen, and the rows kept before and after them. */
class GridPrefetchConfig(@JvmField val columns: Int, @JvmField val visibleRows: Int, @JvmField val rowsBefore: Int, @JvmField val rowsAfter: Int)

/** The focused item of a list and the focus request that waits for one. */
class FocusTracker {
    var currentKey: Any? = null
    val focusedItem: MutableState<FocusItem?> = mutableStateOf(null)
    var pendingKey: Any? = null
    var pendingJob: Job? = null
}

class FocusItem(val key: Any?)

/** The orders ScreenLambda3 3 sorts matching films by: 17 titled ones first, 18 by id. */
class ScreenSelectorLambda(private val kind: Int) : (MediaEntry) -> Comparable<*>? {
    override fun invoke(entry: MediaEntry): Comparable<*>? = if (kind == 17) entry.title.isBlank() else entry.id
}

/** Sorts the entry of [pageId] first. */
class ScreenCaptureSelector(private val pageId: String, @Suppress("UNUSED_PARAMETER") kind: Int) : (MediaEntry) -> Comparable<*>? {
    override fun invoke(entry: MediaEntry): Comparable<*>? = entry.id != pageId
}

/** Names the request a result answers. */
class ResultCallbackToken

/** A dialog to show. */
class DialogState

/** What a browse screen shows: its items, or the search. */
enum class ScreenMode { BROWSE, SEARCH }

/** The panels a channel pick opens. */
enum class PanelType { OPEN_PICKER, OPEN_ACTIONS }

/** Which of the remote's extra buttons the player can serve. */
class ControlFlags(@JvmField val primaryAvailable: Boolean, @JvmField val secondaryAvailable: Boolean)

/** The player a screen is bound to: the session and address it plays now. */
class PlaybackBinding(@JvmField val host: PlaybackBindingHost)

class PlaybackBindingHost(@JvmField val player: BoundPlayer)

class BoundPlayer(@JvmField val sessionStore: SessionStore, @JvmField val mediaStore: MediaStore)

class SessionStore(@JvmField val activeSession: StoredValue<PlaybackSession?>)

class MediaStore(@JvmField val activeUrl: StoredValue<String?>)

class StoredValue<T>(@JvmField val state: StateFlow<T>)

/** A stream picked among an item's versions. */
class StreamChoice(@JvmField val url: String)

/** Moves the focus to [requester]. */
class RequestFocusTask(private val requester: FocusRequester, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        requester.requestFocus()
    }
}

/** A setting's new value. */
class SettingChange(@JvmField val value: Any?)

/** Settings jobs: each saves its value in the active profile's settings. */
class ApplyLiveCacheSizeTask(private val container: AppContainer, private val value: LiveCacheSize, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        container.settingsRepository.edit { it.copy(liveCacheSize = value) }
    }
}

class ApplyTimeFormatTask(private val container: AppContainer, private val value: AppTimeFormat, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        container.settingsRepository.edit { it.copy(appTimeFormat = value) }
    }
}

class ApplyLiveBufferTask(private val container: AppContainer, private val value: LiveBufferProfile, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        container.settingsRepository.edit { it.copy(liveBufferProfile = value) }
    }
}

class ApplyFontWeightTask(private val container: AppContainer, private val value: AppFontWeight, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        container.settingsRepository.edit { it.copy(appFontWeight = value) }
    }
}

/** Keeps a source's warning ([warning]: the source id and the warning shown) in the source warnings. */
class ApplySourceWarningTask(private val container: AppContainer, private val warning: Pair<*, *>, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        SourceWarnings.of(container).value += (warning.first.toString() to warning.second?.toString())
    }
}

/** The source warnings of the app's run, by source id. */
object SourceWarnings {
    private val warnings = java.util.WeakHashMap<AppContainer, MutableStateFlow<Map<String, String?>>>()

    fun of(container: AppContainer): MutableStateFlow<Map<String, String?>> = synchronized(warnings) { warnings.getOrPut(container) { MutableStateFlow(emptyMap()) } }
}

/** A change of the parental protection level waiting for the PIN; it carries the level before it. */
class PendingProtectionChange(@JvmField val previous: ParentalProtectionLevel?)

/** The profile in use. */
class ProfileHolder(private val profile: () -> Profile?) {
    fun activeProfile(): Profile? = profile()
}

/** A switch from [from] to [to] that waits for its confirmation, keeping the settings named [keptKeys]. */
class ProfileSwitchState(
    @JvmField val from: Profile,
    @JvmField val to: Profile,
    @JvmField val keptKeys: Set<String>,
    @JvmField val pin: String?,
    @JvmField val confirmed: Boolean,
    @JvmField val error: String?,
)

/** The profile to switch to from [profile]: the next in [profiles], round to the first. */
fun ProfileResolver.findTarget(profile: Profile, profiles: List<Profile>): Profile? =
    profiles.indexOfFirst { it.id == profile.id }.let { i -> profiles.getOrNull((i + 1) % profiles.size.coerceAtLeast(1)) }?.takeIf { it.id != profile.id }

/** A profile the profile list hides: none is hidden in this app. */
val Profile.isHidden: Boolean get() = false

/** The followed teams of [config], by team id. */
fun SportsMapper.buildTeamLookup(config: SportsConfig): Map<String, String> = config.teams.associateWith { it }

/** A recording's progress, as the recordings list last heard it, by item id. */
fun RecordingFeed.update(id: String, update: ProgressUpdate) {
    RecordingProgress.state.value += (id to update)
}

object RecordingProgress {
    val state = MutableStateFlow<Map<String, ProgressUpdate>>(emptyMap())
}
