package com.jalvarix.zeroandroid.data

import android.content.Context
import androidx.room.Room
import com.jalvarix.zeroandroid.data.backup.SettingsBackupImporter
import com.jalvarix.zeroandroid.data.db.ZeroDatabase
import com.jalvarix.zeroandroid.data.entitlements.ZeroPanelOtaConfig
import com.jalvarix.zeroandroid.data.network.NetworkSettings
import com.jalvarix.zeroandroid.data.settings.SettingsStore
import com.jalvarix.zeroandroid.data.sources.ContentDao
import com.jalvarix.zeroandroid.data.sources.SourceRepository
import com.jalvarix.zeroandroid.data.sync.SyncRepository
import com.jalvarix.zeroandroid.updater.SelfUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/** The app's object graph, created once by the Application and handed to the screens. */
class AppContainer(val context: Context) {
    // Self-update (updater/): the manifest URL is the OTA setting that ZeroPanelOtaConfig reads.
    val selfUpdater: SelfUpdater by lazy {
        ZeroPanelOtaConfig.attach(context)
        SelfUpdater(context)
    }

    // Settings: the settings store, the proxy / DNS-over-HTTPS settings and the backup restore.
    val settingsRepository: SettingsStore by lazy { SettingsStore(context, CoroutineScope(SupervisorJob() + Dispatchers.IO)) }
    val networkSettings: NetworkSettings by lazy { NetworkSettings(context) }
    val backupImporter: SettingsBackupImporter by lazy { SettingsBackupImporter(context, settingsRepository) }

    /** Work that outlives a screen. */
    val appScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // Sources: the catalog database, its HTTP client and the repository that fills it.
    val database: ZeroDatabase by lazy { Room.databaseBuilder(context, ZeroDatabase::class.java, "zero-catalog.db").addMigrations(ZeroDatabase.MIGRATION_1_2).build() }
    val httpClient: OkHttpClient by lazy { OkHttpClient() }
    val sourceRepository: SourceRepository by lazy { SourceRepository(database, httpClient, appScope) }
    val sourcesRepository: SourceRepository get() = sourceRepository
    val contentDao: ContentDao get() = database.contentDao()

    // Start-up choices saved by onboarding go through the sync repository to the settings store.
    val syncRepository: SyncRepository by lazy { SyncRepository(settingsRepository) }

    // Player: one controller plays one item at a time on LibVLC or media3 (playback/).
    val playbackController: com.jalvarix.zeroandroid.playback.PlaybackController by lazy {
        com.jalvarix.zeroandroid.playback.PlaybackController(context)
    }
    /** LibVLC as the playback service's stop reaches it, and who hears of that stop (PlaybackCallback branch 0). */
    val playbackRuntime: com.jalvarix.zeroandroid.playback.PlaybackRuntime by lazy { com.jalvarix.zeroandroid.playback.PlaybackRuntime(playbackController) }
    val playbackStopperRef: com.jalvarix.zeroandroid.playback.PlaybackController get() = playbackController
    val vlcPlayer: com.jalvarix.zeroandroid.playback.LibVlcPlayback get() = playbackController.libVlcPlayback
    /** The playback session the player screen ends when it goes (PlaybackCleanupEffect). */
    val session: com.jalvarix.zeroandroid.playback.PlaybackSessionHandle by lazy { com.jalvarix.zeroandroid.playback.PlaybackSessionHandle(playbackController) }
    val channelDao: com.jalvarix.zeroandroid.data.channels.ChannelDao by lazy { com.jalvarix.zeroandroid.data.channels.ChannelDao(this) }

    // Sync: the device-sync engine of the sync settings page, over the catalog database.
    val syncManager: com.jalvarix.zeroandroid.data.sync.AndroidSyncEngine by lazy {
        com.jalvarix.zeroandroid.data.sync.AndroidSyncEngine(context, database, sourceRepository)
    }

    // Live: the sports schedule that LambdaDispatcher's watch action looks events up in.
    val sportsSchedule: com.jalvarix.zeroandroid.data.sports.SportsSchedule by lazy { com.jalvarix.zeroandroid.data.sports.SportsSchedule() }

    // Reminders (data/reminders): the reminders set from the guide with their alarms, and the sync that keeps them in step.
    val reminderScheduler: com.jalvarix.zeroandroid.data.reminders.ReminderScheduler by lazy { com.jalvarix.zeroandroid.data.reminders.ReminderScheduler(context, settingsRepository) }
    val reminderStateSync: com.jalvarix.zeroandroid.data.reminders.ReminderStateSync by lazy { com.jalvarix.zeroandroid.data.reminders.ReminderStateSync(reminderScheduler) }

    // Sports: the sports API client and repository, and the active profile's followed teams.
    val sportsRepository: com.jalvarix.zeroandroid.data.sports.SportsRepository by lazy {
        com.jalvarix.zeroandroid.data.sports.SportsRepository(context, com.jalvarix.zeroandroid.data.sports.SportsApiClient(context, httpClient))
    }
    val sportsTeamChoices: com.jalvarix.zeroandroid.data.sports.SportsTeamChoicesRepository by lazy {
        com.jalvarix.zeroandroid.data.sports.SportsTeamChoicesRepository(context, appScope, activeProfileFlow)
    }

    // Recordings: the scheduler that writes a channel's stream to storage, and the feed the Recordings list shows.
    val recordingScheduler: com.jalvarix.zeroandroid.data.sources.RecordingScheduler by lazy { com.jalvarix.zeroandroid.data.sources.RecordingScheduler(this) }
    val recordingFeed: com.jalvarix.zeroandroid.data.sources.RecordingFeed by lazy { com.jalvarix.zeroandroid.data.sources.RecordingFeed(this) }

    // Films and series: the series screen's offline copies, trailers and player state, and the watch progress that playback saves.
    fun contentDao(): ContentDao = contentDao
    val offlineDownloads: com.jalvarix.zeroandroid.data.downloads.OfflineDownloads by lazy {
        com.jalvarix.zeroandroid.data.downloads.OfflineDownloads(context, { contentDao }, httpClient, appScope)
    }
    fun downloads(): com.jalvarix.zeroandroid.data.downloads.OfflineDownloads = offlineDownloads
    val trailerStore: com.jalvarix.zeroandroid.data.trailers.Trailers by lazy { com.jalvarix.zeroandroid.data.trailers.Trailers(this) }
    fun trailers(): com.jalvarix.zeroandroid.data.trailers.Trailers = trailerStore
    val trailerPlayer: com.jalvarix.zeroandroid.data.trailers.TrailerPlayer by lazy { com.jalvarix.zeroandroid.data.trailers.TrailerPlayer(playbackController) }
    fun playback(): com.jalvarix.zeroandroid.data.sources.PlaybackStateAccess = com.jalvarix.zeroandroid.data.sources.PlaybackStateAccess(playbackController)
    val watchProgressRecorder: com.jalvarix.zeroandroid.data.sources.WatchProgressRecorder by lazy {
        com.jalvarix.zeroandroid.data.sources.WatchProgressRecorder(playbackController, { contentDao }, appScope).also { it.start() }
    }

    // Profiles (data/profiles): the viewer profiles, each with its own settings, and the active one's id.
    val profileRepository: com.jalvarix.zeroandroid.data.profiles.ProfileRepository by lazy { com.jalvarix.zeroandroid.data.profiles.ProfileRepository(settingsRepository) }
    val activeProfileFlow: com.jalvarix.zeroandroid.ui.screens.ActiveProfileFlow by lazy { com.jalvarix.zeroandroid.ui.screens.ActiveProfileFlow(settingsRepository) }

    // Offers (data/entitlements): accepting what the app suggests, such as the upgrade.
    val suggestionRepository: com.jalvarix.zeroandroid.data.entitlements.SuggestionRepository by lazy { com.jalvarix.zeroandroid.data.entitlements.SuggestionRepository(context) }

    // App start (ui/AppStart.kt): whether the start tasks have run in this process.
    val startTasksRan = java.util.concurrent.atomic.AtomicBoolean(false)

    // Onboarding (ScreenCallbacks 4): the tasks it runs in turn, such as a playlist's import, and the playlists they add to.
    val onboarding: com.jalvarix.zeroandroid.data.onboarding.OnboardingQueue by lazy { com.jalvarix.zeroandroid.data.onboarding.OnboardingQueue(appScope) }
    val sources: SourceRepository get() = sourceRepository

    // Lights and the phone remote: the smart lights a playing channel sets (their bridge is a setting), and the remote's server.
    val lights: com.jalvarix.zeroandroid.ui.lights.LightsState by lazy {
        val prefs = context.getSharedPreferences(com.jalvarix.zeroandroid.data.lights.LightsBridge.PREFS, Context.MODE_PRIVATE)
        com.jalvarix.zeroandroid.ui.lights.LightsState(prefs, com.jalvarix.zeroandroid.data.lights.LightsBridge(prefs, httpClient))
            .also { lights -> appScope.launch { lights.follow(playbackController.state) } }
    }
    val remoteServer: com.jalvarix.zeroandroid.data.remote.RemoteServer by lazy {
        com.jalvarix.zeroandroid.data.remote.RemoteServer(context.applicationContext as android.app.Application)
    }

    // Live: channel versions (a channel in several playlists or qualities), the viewer's picks and the backup stream when one fails.
    val liveChannelGroups: com.jalvarix.zeroandroid.playback.LiveChannelGroups by lazy {
        com.jalvarix.zeroandroid.playback.LiveChannelGroups(context, channelDao, { contentDao }, playbackController)
    }

    // Metadata, discover and the TMDB key: the metadata store's HTTP stack (ProviderFactory) and its answers kept for offline use.
    val metadataCache: com.jalvarix.zeroandroid.data.metadata.MetadataCache by lazy {
        com.jalvarix.zeroandroid.data.metadata.MetadataCache(java.io.File(context.filesDir, "metadata/answers.json"))
    }
    val metadata: com.jalvarix.zeroandroid.data.metadata.MetadataRepository by lazy {
        com.jalvarix.zeroandroid.data.network.NetworkModule.attach(context)
        com.jalvarix.zeroandroid.data.metadata.MetadataServices.attach(context)
        val stack = com.jalvarix.zeroandroid.data.metadata.ProviderFactory(16).invoke() as com.jalvarix.zeroandroid.data.network.HttpStack
        com.jalvarix.zeroandroid.data.metadata.MetadataRepository(stack, metadataCache) { stack.clear() }.also { it.userKey = { tmdbKeys.getKey() } }
    }
    /** The user's own TMDB key, saved encrypted; the metadata store's requests carry it. */
    val tmdbKeys: com.jalvarix.zeroandroid.data.metadata.TmdbKeySync by lazy { com.jalvarix.zeroandroid.data.metadata.TmdbKeySync(context, metadata) }
    /** Discover: the catalog service's lists matched to the library; the titles' details are fetched ahead for later. */
    val discover: com.jalvarix.zeroandroid.data.discover.DiscoverRepository by lazy {
        com.jalvarix.zeroandroid.data.metadata.MetadataServices.attach(context)
        val catalog = com.jalvarix.zeroandroid.data.discover.CatalogClient(com.jalvarix.zeroandroid.data.metadata.DiscoverRemoteSource(), metadataCache)
        com.jalvarix.zeroandroid.data.discover.DiscoverRepository(
            com.jalvarix.zeroandroid.data.discover.SyncTourChoice(contentDao, catalog),
            { com.jalvarix.zeroandroid.data.metadata.ProviderFactory(10).invoke() as String },
        ) { kind, ids -> appScope.launch { ids.take(10).forEach { runCatching { metadata.details(kind, it) } } } }
    }
    val newEpisodes: com.jalvarix.zeroandroid.ui.screens.NewEpisodeStore by lazy { com.jalvarix.zeroandroid.ui.screens.NewEpisodeStore(context) }
}
