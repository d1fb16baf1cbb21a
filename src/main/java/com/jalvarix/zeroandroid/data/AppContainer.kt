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
    val database: ZeroDatabase by lazy { Room.databaseBuilder(context, ZeroDatabase::class.java, "zero-catalog.db").build() }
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
    val channelDao: com.jalvarix.zeroandroid.data.channels.ChannelDao by lazy { com.jalvarix.zeroandroid.data.channels.ChannelDao(this) }

    // Live: the sports schedule that LambdaDispatcher's watch action looks events up in.
    val sportsSchedule: com.jalvarix.zeroandroid.data.sports.SportsSchedule by lazy { com.jalvarix.zeroandroid.data.sports.SportsSchedule() }

    // Live: channel versions (a channel in several playlists or qualities), the viewer's picks and the backup stream when one fails.
    val liveChannelGroups: com.jalvarix.zeroandroid.playback.LiveChannelGroups by lazy {
        com.jalvarix.zeroandroid.playback.LiveChannelGroups(context, channelDao, { contentDao }, playbackController)
    }
}
