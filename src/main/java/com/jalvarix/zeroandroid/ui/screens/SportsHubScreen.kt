/*
 * Drives the sports route. The catalog is loaded once per reload count. From it come the upcoming
 * games, filtered by the saved preferences and followed teams, and the league options for the
 * standings and channels tabs. Preferences are read from the settings JSON when the screen first
 * opens. Each change goes through save, which updates local state and stores it on the screen's
 * scope. Opening a team replaces the tab content until Back or a tab chip closes it. Picking a
 * game goes through watchSportsGame, which plays its channel through the live-channel action or
 * passes it to the watch dispatcher.
 */
package com.jalvarix.zeroandroid.ui.screens

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.channels.Channel
import com.jalvarix.zeroandroid.data.sources.CatalogKind
import com.jalvarix.zeroandroid.data.sports.ScheduledMatch
import com.jalvarix.zeroandroid.data.sports.SportsConfig
import com.jalvarix.zeroandroid.data.sports.SportsEntry
import com.jalvarix.zeroandroid.data.sports.SportsErrorType
import com.jalvarix.zeroandroid.data.sports.SportsGame
import com.jalvarix.zeroandroid.data.sports.SportsHubPreferences
import com.jalvarix.zeroandroid.data.sports.SportsItem
import com.jalvarix.zeroandroid.data.sports.SportsMapper
import com.jalvarix.zeroandroid.data.sports.SportsRequestException
import com.jalvarix.zeroandroid.data.sports.SportsSettings
import com.jalvarix.zeroandroid.data.sports.SportsWatchEvent
import com.jalvarix.zeroandroid.data.sports.StandingsOption
import com.jalvarix.zeroandroid.data.sports.TeamSportsLoadResult
import com.jalvarix.zeroandroid.data.sports.WatchTarget
import com.jalvarix.zeroandroid.data.sports.loadTeamSports
import com.jalvarix.zeroandroid.ui.PlayLiveChannelAction
import com.jalvarix.zeroandroid.ui.RailController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The first value of each pair is what is saved as activeTab; any saved tab other than "standings"
 * or "channels" shows the games list.
 */
private val TABS = listOf("upcoming" to R.string.sports_tab_upcoming, "standings" to R.string.sports_tab_standings, "channels" to R.string.sports_tab_channels)

/**
 * The "sports" route: today's and later games of the sports catalog (or of the followed teams
 * only), a team's games with its follow switch, the league tables, and which channel carries
 * each league. OK on a game plays the channel that carries it on the live route.
 */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
@Composable
fun SportsHubScreen(
    container: AppContainer,
    launch: MutableState<Any?>,
    navController: NavHostController,
    routes: Set<*>,
    activity: Activity,
    scope: CoroutineScope,
    rail: RailController,
    selection: MutableState<Any?>,
) {
    val context = LocalContext.current
    val screenScope = rememberCoroutineScope()
    val repository = container.sportsRepository
    val settings by container.settingsRepository.settings.collectAsState()
    val followed by container.sportsTeamChoices.selectedTeamsFlow.collectAsState()
    val ui = remember { SportsScreenUi() }
    // Kept apart from ui.reload; the refresh chip bumps both, one for the catalog and team loads,
    // this one for the standings effect.
    val refreshNonce = remember { mutableStateOf(0) }
    // Holds defaults until the effect below has read the stored preferences; prefsLoaded tells the
    // standings effect when that has happened.
    var hub by remember { mutableStateOf(SportsSettings()) }
    var prefsLoaded by remember { mutableStateOf(false) }
    var openTeam by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(Unit) {
        // Settings are refreshed before the JSON is read, so the preferences come from the
        // refreshed value, not the first collected one.
        container.settingsRepository.refresh()
        hub = SportsSettings.fromJson(container.settingsRepository.settings.value.sportsHubPreferencesJson)
        prefsLoaded = true
    }
    fun save(next: SportsHubPreferences) {
        hub = hub.copy(preferences = next)
        // Takes a snapshot of hub so the launched save writes exactly this state, even if hub
        // changes again before the coroutine runs.
        val saved = hub
        screenScope.launch { container.settingsRepository.saveSportsSettings(saved) }
    }
    val prefs = hub.preferences

    // Keyed on the reload count; the value is null while loading, and each press of the refresh
    // chip starts a new load.
    val catalog by produceState<Result<List<SportsEntry>>?>(null, ui.reload.intValue) { value = sportsResult { loadCatalog(repository, ui)() } }
    val config = SportsConfig(prefs.activeSportFilters.toSet(), prefs.selectedTeamsOnly, followed)
    val upcoming by produceState<Result<List<SportsEntry>>?>(null, catalog, config) {
        // A null or failed catalog is passed through as it is. The refresher gets true only when
        // showing followed teams only after at least one manual refresh.
        value = if (catalog?.isSuccess != true) catalog else sportsResult { UpcomingPrefsRefresher(repository).refresh(config, config.teamsOnly && ui.reload.intValue > 0) }
    }
    // Leagues come from entries that have one, keeping the first entry per key: two games of one
    // league give a single option labelled by the first one's end label.
    val leagues = catalog?.getOrNull().orEmpty().mapNotNull { entry -> entry.game.league?.let { StandingsOption(it, entry.endLabel) } }.distinctBy { it.key }

    val standingsState = remember { mutableStateOf<StandingsState>(StandingsLoading) }
    // Held as an updated State so code that keeps it reads the current tab without being handed a
    // new value.
    val activeTab = rememberUpdatedState(prefs.activeTab)
    // The selected league option is null when the saved key matches none of the current leagues.
    StandingsLoadEffect(
        repository.api.apiKey != null, prefsLoaded, leagues.firstOrNull { it.key == prefs.selectedStandingsKey },
        standingsState, activeTab, repository, refreshNonce,
    )

    // Remembered without keys, so it keeps the time format read on first composition.
    val watchController = remember { SportsWatchController(context, container, screenScope, settings.appTimeFormat) }
    val play = remember { PlayLiveChannelAction(launch, navController, routes, true, "sports", activity, scope, rail, selection, container, 2) }
    // Each watch runs on the screen's scope; the action only plays a channel if watchSportsGame
    // finds a started game with a channel.
    val watch: (SportsEntry) -> Unit = { entry -> screenScope.launch { watchSportsGame(entry.toWatchTarget(), container, watchController) { id, name -> play.invoke(id, name) } } }

    val firstTab = remember { FocusRequester() }
    val followButton = remember { FocusRequester() }
    // Active only while a team is open; requestFocus is wrapped because it throws when the
    // requester is not attached.
    BackHandler(enabled = openTeam != null) {
        openTeam = null
        runCatching { firstTab.requestFocus() }
    }
    // Focus entering the column goes to the follow button while a team is open, otherwise to the
    // first tab.
    Column(Modifier.fillMaxSize().focusProperties { enter = { if (openTeam != null) followButton else firstTab } }.focusGroup()) {
        Text(stringResource(R.string.rail_sports), color = Color.White, fontSize = 22.sp)
        Row(Modifier.padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Only the first tab gets the requester that Back and focus entry aim at.
            TABS.forEachIndexed { i, (tab, label) ->
                SportsChip(stringResource(label), tab == prefs.activeTab, if (i == 0) firstTab else null) {
                    // Picking any tab also closes an open team, so the tab's content shows.
                    openTeam = null
                    save(prefs.copy(activeTab = tab))
                }
            }
            val onOff = stringResource(if (prefs.selectedTeamsOnly) R.string.sports_on else R.string.sports_off)
            SportsChip(stringResource(R.string.sports_followed_only, onOff), prefs.selectedTeamsOnly) { save(prefs.copy(selectedTeamsOnly = !prefs.selectedTeamsOnly)) }
            SportsChip(stringResource(R.string.sports_refresh), false) {
                // Both counters go up: ui.reload reloads the catalog and team games, refreshNonce
                // is handed to the standings effect.
                ui.reload.intValue++
                refreshNonce.value++
            }
        }
        // Shown only when the watch controller has a non-empty status.
        watchController.status?.takeIf { it.isNotEmpty() }?.let { Text(it, color = Color(0xFFF2B33D), fontSize = 15.sp, modifier = Modifier.padding(bottom = 6.dp)) }
        // A local copy so the when branch can use it as non-null.
        val team = openTeam
        // An open team takes precedence over every tab.
        when {
            team != null -> TeamGames(container, team, followed, ui.reload, followButton, watch) { openTeam = it }
            prefs.activeTab == "standings" -> Standings(leagues, prefs.selectedStandingsKey, standingsState.value) { save(prefs.copy(selectedStandingsKey = it)) }
            prefs.activeTab == "channels" -> LeagueChannels(container, leagues, settings.sportsPreferredChannelsJson) { league, channel ->
                screenScope.launch { container.settingsRepository.setLeagueChannel(league, channel) }
            }
            else -> Games(upcoming, followed, firstTab, watch) { openTeam = it }
        }
    }
}

/**
 * Only SportsRequestException becomes a failed Result; any other exception still propagates to the
 * caller.
 */
private suspend fun <T> sportsResult(load: suspend () -> T): Result<T> =
    try {
        Result.success(load())
    } catch (error: SportsRequestException) {
        Result.failure(error)
    }

private fun SportsEntry.toWatchTarget() =
    SportsWatchTarget(game, game.homeBadge, game.awayBadge, game.clock, game.status != "pre" || game.startTimeMs <= System.currentTimeMillis())

/**
 * Plays the channel that carries [target]'s game once it has started: the channel the settings
 * give its league, else a live channel named as one of its broadcasters. A game not started, or
 * with no such channel, goes to the watch action (LambdaDispatcher 8), which says when it starts
 * or looks for its channel.
 */
internal suspend fun watchSportsGame(target: SportsWatchTarget, container: AppContainer, controller: SportsWatchController, play: (String, String) -> Unit) {
    val game = target.fixture
    // Always asks for the league's configured channel first.
    val channel = findGameChannel(container, game, true)
    val event = SportsWatchEvent(
        game.id, game.sport, game.league, game.startTimeMs / 1000, "${game.homeTeam} v ${game.awayTeam}", game.homeTeam, game.awayTeam,
        target.homeBadgeUrl, target.awayBadgeUrl, game.status, null, null, null, null, null, game.channels.joinToString(", ").ifEmpty { null },
    )
    // The match is scheduled whenever a channel is found, even when the game has not started yet.
    if (channel != null) container.sportsSchedule.put(ScheduledMatch(event.key(), event.startSeconds, channel.id))
    if (channel != null && target.started) {
        // Before playing, any pending watch job is cancelled and the status line is cleared.
        controller.watchJob?.cancel()
        controller.showStatus("", false)
        play(channel.id, channel.name)
    } else {
        // Reached when no channel was found or the game has not started.
        LambdaDispatcher(8, controller).invoke(WatchTarget(event, null))
    }
}

/** The live channel that carries [game]: with [leagueFirst] the one the settings give its league, else one named as its broadcaster. */
internal suspend fun findGameChannel(container: AppContainer, game: SportsGame, leagueFirst: Boolean): Channel? {
    val channels = container.channelDao.entries(CatalogKind.LIVE)
    // With leagueFirst false, or a game without a league, no mapped channel is looked up.
    val leagueChannel = game.league?.takeIf { leagueFirst }?.let { SportsMapper.leagueChannels(container.settingsRepository.settings.value.sportsPreferredChannelsJson)[it] }
    // A mapped id that no longer matches a live channel falls through to the broadcaster match,
    // which ignores case, and the first match wins.
    return channels.firstOrNull { it.id == leagueChannel }
        ?: channels.firstOrNull { channel -> game.channels.any { it.equals(channel.name, ignoreCase = true) } }
}

@Composable
private fun Games(result: Result<List<SportsEntry>>?, followed: Set<String>, above: FocusRequester, watch: (SportsEntry) -> Unit, openTeam: (String) -> Unit) {
    val entries = result?.getOrNull()
    when {
        // Null means still loading; a failure shows its error; an empty success shows the empty
        // text.
        result == null -> Text(stringResource(R.string.sports_loading), color = MUTED)
        entries == null -> SportsError(result.exceptionOrNull())
        entries.isEmpty() -> Text(stringResource(R.string.sports_empty), color = MUTED)
        // The D-pad walks the games as a grid: a row per game (its card, then its teams); up and down land on a row's card.
        else -> {
            val listState = androidx.compose.foundation.lazy.rememberLazyListState()
            val scope = rememberCoroutineScope()
            // Requesters are kept per grid cell key for the lifetime of this list, so moving
            // between rows finds the same ones again.
            val itemFocus = remember { HashMap<String, FocusRequester>() }
            fun requester(row: Int, index: Int) = itemFocus.getOrPut(FocusNavigation.keyOf("games", row, index)) { FocusRequester() }
            // Column 0 of each row is its game card; these are the targets for moving up and down.
            val rowFocus = entries.indices.map { requester(it, 0) }
            // A game's row is keyed by its entry (ValueMapper 7, on the indexed entry).
            val rowKey = remember { ValueMapper(7) }
            LazyColumn(state = listState) {
                // The non-null assertion requires the mapper to return a key for every entry.
                items(entries.size, key = { rowKey(IndexedValue(it, entries[it]))!! }) { row ->
                    val entry = entries[row]
                    // A team without an id gets no chip, so a row can have zero, one or two team
                    // cells.
                    val cells = listOfNotNull(entry.game.homeTeamId, entry.game.awayTeamId)
                    fun cell(index: Int): Modifier {
                        // Each cell gets its own handler with its column and row, the row's items
                        // (entry, then team ids), and the shared focus map and list state.
                        val move = KeyNavigationHandler(index, row, NavigationRow(listOf(entry) + cells), true, above, above, scope, entries, "games", itemFocus, listState, rowFocus)
                        // Only key-down events go to the handler, and only a true result consumes
                        // them.
                        return Modifier.focusRequester(requester(row, index)).onPreviewKeyEvent { it.type == KeyEventType.KeyDown && move(it) as Boolean }
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The card is marked followed when either team is followed.
                        GameCard(SportsItem(entry, entry.game.homeTeamId in followed || entry.game.awayTeamId in followed), Modifier.weight(1f).then(cell(0))) { watch(entry) }
                        // A chip is labelled with the home or away name by matching its id, and
                        // shows as selected while that team is followed.
                        cells.forEachIndexed { i, id -> SportsChip(if (id == entry.game.homeTeamId) entry.game.homeTeam else entry.game.awayTeam, id in followed, modifier = cell(i + 1)) { openTeam(id) } }
                    }
                }
            }
        }
    }
}

@Composable
private fun TeamGames(container: AppContainer, teamId: String, followed: Set<String>, reload: MutableIntState, followButton: FocusRequester, watch: (SportsEntry) -> Unit, openTeam: (String) -> Unit) {
    val repository = container.sportsRepository
    // Rekeyed on the team and the reload count; after at least one manual refresh, loadTeam runs
    // before the team's games are read.
    val result by produceState<Result<TeamSportsLoadResult>?>(null, teamId, reload.intValue) {
        value = sportsResult {
            if (reload.intValue > 0) loadTeam(repository, teamId, reload)()
            loadTeamSports(repository, teamId)
        }
    }
    val following = teamId in followed
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The team's name, or its id while the team has none (ValueMapper 10).
            Text(result?.getOrNull()?.team?.takeIf { ValueMapper(10)(it) as Boolean }?.label ?: teamId, color = Color.White, fontSize = 20.sp, modifier = Modifier.padding(end = 12.dp))
            SportsChip(stringResource(if (following) R.string.sports_following else R.string.sports_follow), following, followButton) {
                // Only the stored choice changes; the followed flow then redraws this chip.
                container.sportsTeamChoices.toggleTeamSelection(teamId, !following)
            }
        }
        // The team's games are wrapped as entries, with the follow button as the focus target
        // above the grid.
        Games(result?.map { it.games.map(::SportsEntry) }, followed, followButton, watch, openTeam)
    }
    // Opening a team puts the focus on its follow switch.
    LaunchedEffect(teamId) { runCatching { followButton.requestFocus() } }
}

@Composable
private fun Standings(leagues: List<StandingsOption>, selectedKey: String?, state: StandingsState, select: (String) -> Unit) {
    Column {
        Row { leagues.forEach { option -> SportsChip(option.label, option.key == selectedKey) { select(option.key) } } }
        when (state) {
            StandingsLoading -> Text(stringResource(R.string.sports_loading), color = MUTED)
            StandingsMissingApiKey -> Text(stringResource(R.string.sports_standings_missing_key), color = MUTED)
            is StandingsFailed -> SportsError(state.error)
            is StandingsLoaded ->
                if (state.content.option == null) {
                    // Loaded with no option means no league is chosen yet.
                    Text(stringResource(R.string.sports_standings_choose), color = MUTED)
                } else {
                    LazyColumn {
                        // Rows are keyed by team id, so each team may appear only once per table.
                        items(state.content.rows, key = { it.teamId }) { row ->
                            Text(
                                stringResource(R.string.sports_standings_row, row.position, row.team, row.played, row.won, row.drawn, row.lost, row.points),
                                color = Color.White, fontSize = 16.sp, modifier = Modifier.padding(vertical = 2.dp),
                            )
                        }
                    }
                }
        }
    }
}

/** Each league with the channel that carries it; OK moves the league on to the next live channel. */
@Composable
private fun LeagueChannels(container: AppContainer, leagues: List<StandingsOption>, mappingJson: String, setChannel: (String, String) -> Unit) {
    // The live channel list is read once per composition of this tab.
    val channels by produceState(emptyList<Channel>()) { value = container.channelDao.entries(CatalogKind.LIVE) }
    val mapping = SportsMapper.leagueChannels(mappingJson)
    LazyColumn {
        items(leagues, key = { it.key }) { league ->
            val current = channels.firstOrNull { it.id == mapping[league.key] }
            SportsChip(stringResource(R.string.sports_league_channel, league.label, current?.name ?: stringResource(R.string.sports_channel_unset)), false) {
                // Moves to the next channel and wraps around: with no current one, indexOf gives
                // -1, so the first channel is chosen; with 3 channels and the current one at index
                // 2, (2+1)%3 gives 0.
                if (channels.isNotEmpty()) setChannel(league.key, channels[(channels.indexOf(current) + 1) % channels.size].id)
            }
        }
    }
}

@Composable
private fun SportsError(error: Throwable?) {
    // Anything that is not a SportsRequestException, null included, shows the network text with an
    // empty detail.
    val failure = error as? SportsRequestException
    val text = when (failure?.type) {
        SportsErrorType.TIMEOUT -> stringResource(R.string.sports_error_timeout)
        SportsErrorType.PRO_REQUIRED -> stringResource(R.string.sports_error_pro)
        else -> stringResource(R.string.sports_error_network, failure?.message.orEmpty())
    }
    Text(text, color = Color(0xFFFF8A80), fontSize = 16.sp)
}

/** A game, drawn by SportsContent through its restart lambda; OK watches it. */
@Composable
private fun GameCard(item: SportsItem, modifier: Modifier, onClick: () -> Unit) {
    val interaction = remember { MutableInteractionSource() }
    // The same interaction source is given to clickable, so the background follows the card's
    // focus.
    val focused by interaction.collectIsFocusedAsState()
    Box(
        modifier.padding(vertical = 3.dp)
            .background(if (focused) FOCUSED else PLAIN, RoundedCornerShape(8.dp))
            .clickable(interaction, null, onClick = onClick),
    ) {
        // Draws the game content inside the card's padding.
        SportsComposable(item, Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 8.dp), 0, 0).invoke(currentComposer, 0)
    }
}

@Composable
private fun SportsChip(label: String, selected: Boolean, requester: FocusRequester? = null, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    Text(
        label,
        color = if (focused) Color(0xFF10141C) else Color.White,
        fontSize = 16.sp,
        modifier = Modifier.padding(start = 8.dp, top = 3.dp, bottom = 3.dp)
            .then(requester?.let { Modifier.focusRequester(it) } ?: Modifier).then(modifier)
            .background(if (focused) Color(0xFFE0E6F0) else if (selected) FOCUSED else PLAIN, RoundedCornerShape(8.dp))
            .clickable(interaction, null, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
    )
}

private val MUTED = Color(0xFFB8C4D6)
private val PLAIN = Color(0xFF1A2030)
/**
 * Also the background of a selected chip without focus.
 */
private val FOCUSED = Color(0xFF2E5C9A)
