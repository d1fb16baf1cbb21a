package com.jalvarix.zeroandroid.data

import android.content.Context
import com.jalvarix.zeroandroid.data.backup.SettingsBackupImporter
import com.jalvarix.zeroandroid.data.entitlements.ZeroPanelOtaConfig
import com.jalvarix.zeroandroid.data.network.NetworkSettings
import com.jalvarix.zeroandroid.data.settings.SettingsStore
import com.jalvarix.zeroandroid.updater.SelfUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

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

    // Player: one controller plays one item at a time on LibVLC or media3 (playback/).
    val playbackController: com.jalvarix.zeroandroid.playback.PlaybackController by lazy {
        com.jalvarix.zeroandroid.playback.PlaybackController(context)
    }
}
