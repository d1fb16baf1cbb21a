/*
 * Builds the app's root screen. Until onboarding has been finished, only OnboardingFlow shows.
 * After that, a Row holds the rail and a NavHost with one destination for each RailRoutes key, and
 * the now-playing overlay, prompts and start tasks are composed after it. The state remembered
 * here is handed to several routes and to both channel-play actions, so they all share the same
 * slots. Every route change goes through navigateToRail, whether it comes from the rail, entry
 * links or a catalog's jump to sources.
 */
package com.jalvarix.zeroandroid.ui

import android.app.Activity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.rememberNavController
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.ui.components.UpdatePrompt
import com.jalvarix.zeroandroid.ui.performance.PerformanceState
import com.jalvarix.zeroandroid.data.sources.CatalogKind
import com.jalvarix.zeroandroid.ui.screens.LiveScreen
import com.jalvarix.zeroandroid.ui.screens.MediaBrowseCatalogScreen
import com.jalvarix.zeroandroid.ui.screens.SourcesScreen
import com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingFlow
import com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingProgress

/** The rail's routes, in the order the rail shows them. */
val RailRoutes: Map<String, Int> = linkedMapOf(
    "sports" to R.string.rail_sports,
    "recordings" to R.string.rail_recordings,
    "settings" to R.string.rail_settings,
    "sources" to R.string.rail_sources,
    "live" to R.string.rail_live,
    "films" to R.string.live_films,
    "series" to R.string.rail_series,
)

/** The app's root: the rail on the left, the navigation host with the route screens beside it. */
@Composable
fun AppShell(container: AppContainer, activity: Activity) {
    val navController = rememberNavController()
    val current by navController.currentBackStackEntryAsState()
    // Before the back stack has a destination, the route falls back to RailRoutes' first key,
    // sports, which is the NavHost's start destination, so the rail marks it from the first frame.
    val currentRoute = current?.destination?.route ?: RailRoutes.keys.first()
    // One instance for the shell's lifetime, shared by the tab routes, the live screen,
    // AppStartTasks and both channel-play actions.
    val rail = remember { RailController() }
    // Shared slots: selection goes to the sports, recordings, settings and live routes and the
    // play actions; pending goes to recordings and settings; playerLaunch goes to sports, live and
    // the play actions.
    val selection = remember { mutableStateOf<Any?>(null) }
    val pending = remember { mutableStateOf<Any?>(null) }
    val playerLaunch = remember { mutableStateOf<Any?>(null) }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val settingsCallbacks = remember { SettingsCallbacks() }
    val performance = remember { PerformanceState() }
    val preview = remember { PreviewSettings() }
    // Three separate slots for the settings route, passed as indices 0, 1 and 2.
    val settingsStates = remember { List(3) { mutableStateOf<Any?>(null) } }
    // First start: onboarding instead of the rail, until it has been finished once.
    var onboarded by remember { mutableStateOf(OnboardingProgress.isFinished(context)) }
    MaterialTheme(colorScheme = darkColorScheme()) {
        if (!onboarded) {
            OnboardingFlow(container) { onboarded = true }
            // Returning here also skips NowPlaying, the prompts and AppStartTasks, so no start
            // task runs and no channel starts before onboarding ends.
            return@MaterialTheme
        }
        Row(Modifier.fillMaxSize().background(Color(0xFF10141C))) {
            Rail(currentRoute) { route -> navController.navigateToRail(route) }
            NavHost(navController, startDestination = RailRoutes.keys.first(), modifier = Modifier.fillMaxSize()) {
                composable("sports", content = route(TabContentRoute(true, currentRoute, true, container, selection, rail, navController, RailRoutes.keys, false, playerLaunch, activity, scope, 1f, context)))
                composable("recordings", content = route(TabContentRoute(true, currentRoute, true, container, rail, selection, context, 1f, navController, RailRoutes.keys, false, pending, activity, scope)))
                composable("settings", content = route(SettingsTabRoute(true, currentRoute, rail, settingsCallbacks, performance, preview, container, currentRoute, RailRoutes.keys, navController, false, pending, activity, scope, settingsStates[0], selection, settingsStates[1], context, true, settingsStates[2])))
                // RouteContainer is told whether its route is current from the shell's back-stack
                // state, not from this entry.
                composable("sources") { RouteContainer("sources", currentRoute == "sources") { SourcesScreen(container) } }
                composable("live") { RouteContainer("live", currentRoute == "live") { LiveScreen(container, playerLaunch, navController, activity, scope, rail, selection) } }
                // Films and series share one catalog screen and differ only by CatalogKind; its
                // callback jumps to sources with the rail's navigation options.
                composable("films") { RouteContainer("films", currentRoute == "films") { MediaBrowseCatalogScreen(container, CatalogKind.MOVIE, activity, scope, { navController.navigateToRail("sources") }) } }
                composable("series") { RouteContainer("series", currentRoute == "series") { MediaBrowseCatalogScreen(container, CatalogKind.SERIES, activity, scope, { navController.navigateToRail("sources") }) } }
            }
        }
        // Composed after the Row; it adds nothing while the playback controller has no request.
        NowPlaying(container)
        // Self-update and programme reminders: the update prompt, the reminder prompt and its channel switch.
        UpdatePrompt(container.selfUpdater, activity)
        com.jalvarix.zeroandroid.ui.screens.EntryLinkHost(container, activity, scope) { route -> navController.navigateToRail(route) }
        // A reminder always passes 2 as the last argument, the value AppStartTasks below passes
        // when full screen is asked for.
        ReminderPromptHost(container, activity) { id, name -> PlayLiveChannelAction(playerLaunch, navController, RailRoutes.keys, true, "live", activity, scope, rail, selection, container, 2).invoke(id, name) }
        // App start: the start tasks, the start-up channel among them.
        AppStartTasks(container, rail) { id, name, fullscreen -> PlayLiveChannelAction(playerLaunch, navController, RailRoutes.keys, true, "live", activity, scope, rail, selection, container, if (fullscreen) 2 else 0).invoke(id, name) }
    }
}

/** The route builders in this package are composable AnimatedContent bodies written as Function4 classes. */
@Suppress("UNCHECKED_CAST")
private fun route(body: Any): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    body as @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit

/** The rail's navigation options are SwitchLambda's kind 9: up to the first route, one entry a route, Live TV on its own. */
@Suppress("UNCHECKED_CAST")
private fun NavHostController.navigateToRail(route: String) =
    navigate(route, com.jalvarix.zeroandroid.data.sync.SwitchLambda(9, this, route) as NavOptionsBuilder.() -> Unit)

/**
 * One RailItem per RailRoutes entry, in map order; the entry whose key equals currentRoute is
 * marked, and only the first gets a FocusRequester.
 */
@Composable
private fun Rail(currentRoute: String, onSelect: (String) -> Unit) {
    Column(Modifier.width(180.dp).fillMaxHeight().background(Color(0xFF1A2030)).padding(12.dp)) {
        val first = remember { FocusRequester() }
        RailRoutes.entries.forEachIndexed { i, (route, label) ->
            RailItem(stringResource(label), route == currentRoute, if (i == 0) first else null) { onSelect(route) }
        }
        // Runs once when the rail enters composition, after the items are composed, so the first
        // requester is attached when focus is asked.
        LaunchedEffect(Unit) { first.requestFocus() }
    }
}

@Composable
private fun RailItem(label: String, selected: Boolean, requester: FocusRequester?, onClick: () -> Unit) {
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    // Focus wins over selection: a selected item that has focus takes the light colour, and its
    // text turns dark.
    val background = when {
        focused -> Color(0xFFE0E6F0)
        selected -> Color(0xFF2E5C9A)
        else -> Color.Transparent
    }
    // The vertical padding lies outside the rounded background, leaving gaps between items; the
    // inner padding after clickable lies inside both the background and the click area. With no
    // indication, the colour change is the only feedback.
    Text(
        label,
        color = if (focused) Color(0xFF10141C) else Color.White,
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).then(requester?.let { Modifier.focusRequester(it) } ?: Modifier)
            .background(background, RoundedCornerShape(8.dp))
            .clickable(interaction, null, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
    )
}
