/*
 * Picks a screen by type. Type 0 draws SportsHubScreen, fed from the route's captured fields. Any
 * other value draws RecordingsScreen with the container alone.
 */
@file:JvmName("TabScreens")

package com.jalvarix.zeroandroid.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.ui.screens.RecordingsScreen
import com.jalvarix.zeroandroid.ui.screens.SportsHubScreen

/** The sports hub (type 0), or the recordings screen (type 1). */
@Suppress("UNCHECKED_CAST")
@Composable
fun TabScreen(type: Int, container: AppContainer, route: TabScreenContent) {
    if (type == 0) {
        SportsHubScreen(
            container, route.pendingState as MutableState<Any?>, route.navController, route.routes, route.activity, route.scope,
            route.railController, route.selectionState as MutableState<Any?>,
        )
        // Without this return, the sports hub would be followed by the recordings screen.
        return
    }
    RecordingsScreen(container)
}
