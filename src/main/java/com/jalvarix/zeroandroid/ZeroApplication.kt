package com.jalvarix.zeroandroid

import android.app.Application
import android.content.Context
import androidx.work.Configuration
import com.jalvarix.zeroandroid.data.AppContainer

/** The app's process: creates the one [AppContainer] that the screens reach through [containerFor]. */
class ZeroApplication : Application(), Configuration.Provider {
    val container: AppContainer by lazy { AppContainer(this) }

    override fun onCreate() {
        super.onCreate()
        com.jalvarix.zeroandroid.ui.components.Notifier.context = this
    }

    // WorkManager (the reminder workers) starts on first use with the default configuration.
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()
}

fun containerFor(context: Context): AppContainer = (context.applicationContext as ZeroApplication).container
