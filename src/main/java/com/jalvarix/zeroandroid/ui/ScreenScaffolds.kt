@file:JvmName("ScreenScaffolds")

package com.jalvarix.zeroandroid.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import model.SetupStatus
import androidx.navigation.NavHostController

/** The frame of one rail route: [isCurrent] is true while the route is the one the rail shows. */
@Composable
fun RouteContainer(route: String, isCurrent: Boolean, scope: Any? = null, content: @Composable () -> Unit) {
    Box(Modifier.fillMaxSize().padding(24.dp).testTag(if (isCurrent) "route:$route" else "route")) { content() }
}

/** A set-up that has completed, failed or been cancelled is over. */
fun isTerminalStatus(status: SetupStatus): Boolean =
    status == SetupStatus.COMPLETED || status == SetupStatus.FAILED || status == SetupStatus.CANCELLED
/**
 * Moves the shell to [route] from a screen action: the rail follows, the route's earlier entry is
 * reused, and the pending selection is cleared. The remaining arguments carry the caller's screen
 * context and are not needed to navigate.
 */
fun navigateToRoute(
    navController: NavHostController,
    routes: Set<*>,
    isLive: Boolean,
    source: String?,
    activity: android.app.Activity,
    scope: kotlinx.coroutines.CoroutineScope,
    rail: RailController,
    selection: androidx.compose.runtime.MutableState<Any?>,
    container: com.jalvarix.zeroandroid.data.AppContainer,
    route: String,
    replace: Boolean,
    clearStack: Boolean,
    extra: Any?,
    mask: Int,
) {
    selection.value = null
    navController.navigate(route) {
        if (clearStack) popUpTo(navController.graph.startDestinationId)
        launchSingleTop = true
    }
}
