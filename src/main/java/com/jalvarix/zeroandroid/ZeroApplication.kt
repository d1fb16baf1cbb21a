package com.jalvarix.zeroandroid

import android.app.Application
import android.content.Context
import com.jalvarix.zeroandroid.data.AppContainer

/** The app's process: creates the one [AppContainer] that the screens reach through [containerFor]. */
class ZeroApplication : Application() {
    val container: AppContainer by lazy { AppContainer(this) }
}

fun containerFor(context: Context): AppContainer = (context.applicationContext as ZeroApplication).container
