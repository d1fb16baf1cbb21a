package com.jalvarix.zeroandroid.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import model.SetupState

/** The rail's state, shared by the route screens. */
class RailController {
    /** The source set-up under way, if any; the settings route steps back while it runs. */
    var setupState: SetupState? by mutableStateOf(null)

    // App start: ActionRunner's actions on the rail.

    /** Whether the rail has taken over from onboarding and the app's start tasks have begun. */
    var isActive: Boolean by mutableStateOf(false)

    /** The rail of routes, and the route screen's own list beside it: the positions they are at. */
    @JvmField val primaryRail = RailPosition()
    @JvmField val secondaryRail = RailPosition()

    /** Whether the overlay of what is playing shows over the routes. */
    @JvmField val overlayVisible: MutableState<Boolean> = mutableStateOf(false)

    /** The item chosen on a route, and the one waiting for its route to open. */
    @JvmField val selectedItem: MutableState<Any?> = mutableStateOf(null)
    @JvmField val pendingItem: MutableState<Any?> = mutableStateOf(null)

    /** The snackbar offering to undo a move to the trash, while it shows. */
    @JvmField val pendingTrash: MutableState<TrashSnackbar?> = mutableStateOf(null)

    /** The position the rail of routes is at. */
    fun currentValue(): Int = primaryRail.index
}

/** A position in a rail; [moveTo] moves it. */
class RailPosition {
    var index: Int by mutableStateOf(0)
        private set

    fun moveTo(position: Int) {
        index = position
    }
}

object RailActions {
    /** Stops what the rail had under way: the overlay hides and a waiting item is dropped. */
    @JvmStatic
    fun stop(rail: RailController) {
        rail.overlayVisible.value = false
        rail.pendingItem.value = null
    }
}
