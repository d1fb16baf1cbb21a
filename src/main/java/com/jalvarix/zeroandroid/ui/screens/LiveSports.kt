package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import app.data.model.LiveSection
import app.data.model.SectionKind
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.db.CatalogItemEntity
import com.jalvarix.zeroandroid.data.sports.CatalogFetch
import com.jalvarix.zeroandroid.data.sports.SportsCard
import com.jalvarix.zeroandroid.data.sports.SportsCardType
import com.jalvarix.zeroandroid.data.sports.SportsGame
import com.jalvarix.zeroandroid.data.sports.SportsRepository
import com.jalvarix.zeroandroid.data.sports.SportsRequestException
import kotlinx.coroutines.launch

// Sports in the live screen: the Sports category, which opens the sports hub (or, with the hub's
// section turned off, lists the channels that carry the games on air), and those rows as the
// sports feed updates them.

const val LIVE_SPORTS_ID = "live:sports"

/** The live screen's Sports category. */
fun liveSportsSection(viewModel: LiveViewModel): LiveSection =
    LiveSection(LIVE_SPORTS_ID, SectionKind.SPORTS_MATCH, viewModel.container.context.getString(R.string.rail_sports))

fun isSportsHubKind(kind: SectionKind): Boolean = kind == SectionKind.SPORTS_MATCH

/** The Sports category opens the sports hub: the setting "show the sports hub". */
val ScreenStateHolder.sportsHubSectionEnabled: Boolean get() = container.settingsRepository.settings.value.showSportsHub

/** Leaves the Sports category for the sports hub; coming back, the guide shows every channel. */
fun openSportsHub(listState: ListState, state: ScreenState, viewModel: LiveViewModel) {
    val all = LiveSection(CategoryState.ALL_CHANNELS_ID, SectionKind.ALL_CHANNELS, viewModel.container.context.getString(R.string.live_all_channels))
    if (!state.reorderActive) viewModel.show(all)
    listState.pendingFocusId = all.id
    viewModel.openSportsHub()
}

/**
 * Shows the selected category in the guide for a preview; true when the guide is to take focus,
 * which is when the selection did not come from moving through the category list and nothing
 * is being reordered.
 */
fun prepareLivePreview(
    state: ScreenState,
    listState: ListState,
    viewModel: LiveViewModel,
    stateHolder: ScreenStateHolder,
    sidebarState: SidebarState,
    active: CategoryState,
    focusState: FocusState2,
    derivedState: LiveLoadedDerivedState,
    shouldContinue: () -> Boolean,
): Boolean {
    val section = active.selectedSection() ?: return false
    if (state.reorderActive || derivedState.categoryReorderActive || !shouldContinue()) return false
    viewModel.show(section)
    return listState.focusedId != section.id && !focusState.guideFocused && !sidebarState.edgeKeyArmed.value
}

fun focusLivePreview(requester: FocusRequester, shouldContinue: () -> Boolean): Boolean =
    shouldContinue() && runCatching { requester.requestFocus() }.getOrDefault(false)

/**
 * The guide's sports rows: the channels that carry a game on air, each named with the game's
 * score, from the sports feed's latest cards. [onChanged] reloads the guide's rows.
 */
class LiveSportsRows {
    @Volatile private var onAir: List<SportsGame> = emptyList()
    var label: (SportsGame) -> String = { "${it.homeTeam} ${it.homeScore ?: 0} – ${it.awayScore ?: 0} ${it.awayTeam}" }
    var onChanged: () -> Unit = {}

    /** Takes [cards]; with [enabled] (the guide shows the sports rows) and not [waiting] (nothing covers the guide), reloads the rows. */
    fun onFeedUpdate(cards: List<SportsCard>, enabled: Boolean, waiting: Boolean) {
        onAir = cards.filter { it.type == SportsCardType.LIVE_SCORE }.map { it.game }
        if (enabled && !waiting) onChanged()
    }

    /** The channels of [all] that carry a game on air, each with its row's name. */
    fun channelsOf(all: List<CatalogItemEntity>): List<Pair<CatalogItemEntity, String>> {
        val games = onAir
        return all.mapNotNull { channel ->
            val game = games.firstOrNull { game -> game.channels.any { it.equals(channel.name, ignoreCase = true) } } ?: return@mapNotNull null
            channel to channel.name + " · " + label(game)
        }
    }
}

/**
 * The live screen's sports parts: the sports feed into the guide's sports rows (loading the
 * catalog, kept a day, so the feed has the games on air), and the Sports category, which opens
 * the sports hub when it is selected.
 */
@Composable
fun LiveSportsHooks(viewModel: LiveViewModel, categoryState: CategoryState, listState: ListState, guideFocus: FocusRequester, navController: NavHostController) {
    val context = LocalContext.current
    val container = viewModel.container
    val shown = viewModel.shownSection
    val enabled = rememberUpdatedState(shown?.id == LIVE_SPORTS_ID)
    val session by container.playbackController.sessionState.collectAsState()
    val waiting = rememberUpdatedState(session.request != null)
    val derivedState = remember { LiveLoadedDerivedState(listState, categoryState) }
    LaunchedEffect(Unit) {
        viewModel.openSportsHub = { navController.navigate("sports") { launchSingleTop = true } }
        viewModel.guide.sportsRows.label = { context.getString(R.string.sports_score, it.homeTeam, it.homeScore ?: 0, it.awayScore ?: 0, it.awayTeam) }
        viewModel.guide.sportsRows.onChanged = { viewModel.scope.launch { viewModel.reloadRows() } }
        val repository = container.sportsRepository
        try {
            repository.loadCached(SportsRepository.CATALOG_KEY, SportsRepository.DAY_MS, false, CatalogFetch(repository, null))
        } catch (_: SportsRequestException) {
        }
    }
    LaunchedEffect(Unit) { LiveFeedCollector(container.sportsRepository.feed, viewModel.guide, enabled, waiting) }
    LaunchedEffect(shown) {
        if (shown == null || !isSportsHubKind(shown.kind)) return@LaunchedEffect
        val state = viewModel.screenState
        livePreviewCheckCoroutine(state, categoryState, guideFocus, listState, viewModel, state.holder, SidebarState(), FocusState2(), derivedState) {
            viewModel.shownSection == shown
        }
    }
}
