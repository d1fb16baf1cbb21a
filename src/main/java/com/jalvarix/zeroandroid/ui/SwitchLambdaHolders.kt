package com.jalvarix.zeroandroid.ui

import android.content.ContentResolver
import android.database.ContentObserver
import android.os.Handler
import android.provider.Settings
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf

/** The routes on screen, in the order they were entered. */
class ScreenTracker {
    val routes = mutableStateListOf<String>()

    fun onEnter(route: String) {
        routes += route
    }

    fun onExit(route: String) {
        routes.remove(route)
    }
}

/** A route screen that tells [tracker] while it shows. */
class ScreenTracking(val tracker: ScreenTracker, val route: String)

/** The snackbar that offers to undo moving item [id] to the trash. */
class TrashSnackbar(val id: Long)

/** How the rail navigates to a route from its home route. */
object RouteRules {
    /** Going home pops the old home entry too: the new one takes its place. */
    fun popsInclusive(route: String, home: String): Boolean = route == home

    /** Any other route comes back as it was left. */
    fun restoresState(route: String, home: String): Boolean = route != home
}

/** Keeps [enabled] at the system's "sound effects" setting as it changes. */
class SoundSettingObserver(
    private val resolver: ContentResolver,
    private val enabled: MutableState<Boolean>,
    handler: Handler,
) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        enabled.value = try {
            Settings.System.getInt(resolver, "sound_effects_enabled", 1) != 0
        } catch (e: RuntimeException) {
            true
        }
    }
}
