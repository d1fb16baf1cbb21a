package com.jalvarix.zeroandroid.data

import android.content.Context
import com.jalvarix.zeroandroid.data.entitlements.ZeroPanelOtaConfig
import com.jalvarix.zeroandroid.updater.SelfUpdater

/** The app's object graph, created once by the Application and handed to the screens. */
class AppContainer(val context: Context) {
    // Self-update (updater/): the manifest URL is the OTA setting that ZeroPanelOtaConfig reads.
    val selfUpdater: SelfUpdater by lazy {
        ZeroPanelOtaConfig.attach(context)
        SelfUpdater(context)
    }
}
