/*
 * Drives the app with key presses through its sports hub. A local SportsApiService serves
 * writeSportsData's files, and a GuideServer's URL is added as an M3U playlist when a test needs
 * channels. Each test calls openHub, which stores the API base URL and key in the client's
 * preferences before AppDriver starts the activity. Results arrive off the main thread, so each
 * test then polls the shown texts with waitFor or waitUntil. Assertions read both the screen and
 * the app container's controller, repositories and flows. stop tears down in a fixed order:
 * playback first, then the activity, then both servers.
 */
package com.jalvarix.zeroandroid.sports

import com.jalvarix.zeroandroid.AppDriver
import com.jalvarix.zeroandroid.containerFor
import com.jalvarix.zeroandroid.data.sports.SportsApiClient
import com.jalvarix.zeroandroid.live.GuideServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import sportsapi.SportsApiService

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class SportsHubTest {
    private val guide = GuideServer()
    /**
     * Serves the generated files. The same "key" is stored as the client's API key in openHub, and
     * the standings test removes it to reach the no-key state.
     */
    private val api = SportsApiService(writeSportsData(kotlin.io.path.createTempDirectory("sports").toFile()), "key")
    /**
     * Set by openHub. It stays null for a test that never opens the app, and stop then skips the
     * app teardown.
     */
    private var app: AppDriver? = null

    @After fun stop() {
        app?.let {
            // Released while the activity still exists, because the container is reached through
            // it.
            containerFor(it.activity).playbackController.release()
            // Skips the lifecycle steps if the activity is already destroyed.
            if (!it.activity.isDestroyed) it.controller.pause().stop().destroy()
            it.settle()
        }
        api.close()
        guide.close()
    }

    /** Starts the app on the sports hub with the sports API at [base], and with [enter] moves into the hub. */
    private fun openHub(base: String = api.base, playlist: Boolean = false, enter: Boolean = true): AppDriver {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences(SportsApiClient.PREFS, 0)
        // commit stores synchronously, and it runs before AppDriver is built, so the app's sports
        // client finds this base URL and key when it starts.
        prefs.edit().putString(SportsApiClient.BASE_URL_KEY, base).putString(SportsApiClient.API_KEY, "key").commit()
        val app = AppDriver().also { this.app = it }
        // Added and awaited before any key press, so channels such as Goal TV and News One exist
        // for the tests that play them.
        if (playlist) runBlocking { containerFor(app.activity).sourceRepository.addM3uSource("Demo", guide.url) }
        // The app opens on the rail, and RIGHT moves focus into the hub. With enter false, a test
        // reaches the hub by its own keys.
        if (enter) app.press("RIGHT")
        return app
    }

    /**
     * Presses space-separated key names in order, e.g. "DOWN DOWN ENTER".
     */
    private fun keys(app: AppDriver, keys: String) = keys.split(' ').forEach(app::press)

    private fun AppDriver.waitUntil(what: String, check: () -> Boolean) {
        // Runs up to 150 rounds of a 20 ms sleep and a settle, about three seconds of sleeping,
        // then fails with every text shown at that moment.
        repeat(150) {
            if (check()) return
            Thread.sleep(20)
            settle()
        }
        throw AssertionError("$what: " + texts())
    }

    /**
     * Matches by prefix, since a row can carry more after the words looked for.
     */
    private fun AppDriver.waitFor(text: String) = waitUntil(text) { texts().any { it.startsWith(text) } }

    @Test fun theHubShowsTodaysGamesAndOkPlaysTheChannelThatCarriesTheOneOnAir() {
        val app = openHub(playlist = true)
        app.waitFor("Arsenal 1 – 0 Chelsea")
        assertTrue(app.texts().containsAll(listOf("Chelsea v Madrid", "Liverpool v Arsenal")))
        // g4 ended about a day before now with a 2-2 score, so no row may show it.
        assertFalse("a game over yesterday is not upcoming", app.texts().any { "2 – 2" in it })
        // A game that starts tomorrow says when; the one on air plays its broadcaster, Goal TV, on the live route.
        keys(app, "DOWN DOWN ENTER")
        app.waitFor("The match starts at")
        keys(app, "UP ENTER")
        val controller = containerFor(app.activity).playbackController
        // Waits on the playback session's request title rather than on the screen.
        app.waitUntil("Goal TV plays") { controller.sessionState.value.request?.title == "Goal TV" }
    }

    @Test fun aTeamFollowedIsKeptForTheActiveProfileAlone() {
        val app = openHub()
        app.waitFor("Arsenal 1 – 0 Chelsea")
        // Reaches a page showing Arsenal with a Follow action. Its games include g2 against
        // Liverpool.
        keys(app, "DOWN RIGHT ENTER")
        app.waitFor("Liverpool v Arsenal")
        assertTrue(app.texts().containsAll(listOf("Arsenal", "Follow")))
        app.press("ENTER")
        app.waitFor("Following")
        val container = containerFor(app.activity)
        // The follow is kept by team id, both in the live flow and in the preferences file checked
        // next.
        assertEquals(setOf("ars"), container.sportsTeamChoices.selectedTeamsFlow.value)
        val stored = app.activity.getSharedPreferences("zero_sports_team_choices", 0)
        assertEquals(setOf("ars"), stored.getStringSet("record_every_match_v1", null))
        // Only the followed team's games, with the choice in the hub's saved settings.
        keys(app, "BACK RIGHT RIGHT RIGHT ENTER")
        app.waitUntil("only Arsenal's games") { app.texts().contains("★ Liverpool v Arsenal") && !app.texts().contains("Chelsea v Madrid") }
        app.waitUntil("saved") { "\"selectedTeamsOnly\":true" in container.settingsRepository.settings.value.sportsHubPreferencesJson }
        // Another profile has its own choices.
        val kids = runBlocking { container.profileRepository.addProfile("Kids") }
        // Switching profiles swaps the followed teams: the new profile starts with none, and the
        // default profile gets "ars" back.
        runBlocking { container.profileRepository.switchProfile(kids, null) }
        app.waitUntil("the kids profile follows no team") { container.sportsTeamChoices.selectedTeamsFlow.value.isEmpty() }
        runBlocking { container.profileRepository.switchProfile("default", null) }
        app.waitUntil("the default profile's team is back") { container.sportsTeamChoices.selectedTeamsFlow.value == setOf("ars") }
    }

    @Test fun theStandingsShowTheChosenLeaguesTableAndNeedAnApiKey() {
        val app = openHub()
        app.waitFor("Arsenal 1 – 0 Chelsea")
        keys(app, "RIGHT ENTER")
        app.waitFor("Choose a league.")
        keys(app, "DOWN ENTER")
        app.waitFor("1. ")
        // Keeps only rows that begin with one digit, a dot and a space, which are the table rows.
        val table = app.texts().filter { Regex("""^\d\. """).containsMatchIn(it) }
        // DOWN lands on one of the two leagues; either shows its whole table.
        assertTrue(table.toString(), table == listOf("1. Madrid · P 1 · W 1 · D 0 · L 0 · 3 pts", "2. Chelsea · P 1 · W 0 · D 0 · L 1 · 0 pts") ||
            table.size == 3 && table[0] == "1. Arsenal · P 3 · W 3 · D 0 · L 0 · 9 pts")
        // Without the key, a refresh shows that the standings need one.
        app.activity.getSharedPreferences(SportsApiClient.PREFS, 0).edit().remove(SportsApiClient.API_KEY).commit()
        keys(app, "UP RIGHT RIGHT RIGHT ENTER")
        app.waitFor("Standings need a sports API key")
    }

    @Test fun aLeaguesChannelFromTheSettingsCarriesItsGames() {
        val app = openHub(playlist = true)
        app.waitFor("Arsenal 1 – 0 Chelsea")
        keys(app, "RIGHT RIGHT ENTER")
        // The settings start with no channel set for the Premier League, and DOWN ENTER picks one
        // from the playlist.
        app.waitFor("Premier League: no channel")
        keys(app, "DOWN ENTER")
        app.waitFor("Premier League: News One")
        val container = containerFor(app.activity)
        // The failure message prints the saved JSON. The check needs only an "epl" key holding a
        // string.
        assertTrue(container.settingsRepository.settings.value.sportsPreferredChannelsJson, "\"epl\":\"" in container.settingsRepository.settings.value.sportsPreferredChannelsJson)
        // Playing a Premier League game now starts News One, the channel set for its league.
        keys(app, "LEFT RIGHT ENTER DOWN ENTER")
        app.waitUntil("News One plays") { container.playbackController.sessionState.value.request?.title == "News One" }
    }

    @Test fun anUnreachableSportsApiShowsTheErrorState() {
        // Port 1 on the loopback address refuses connections, so every request to the API fails.
        val app = openHub(base = "http://127.0.0.1:1/")
        app.waitFor("Couldn't reach the sports service.")
    }

    @Test fun theLiveScreensSportsCategoryOpensTheHub() {
        val app = openHub(playlist = true, enter = false)
        // With enter false the app stays on the rail. These keys open the Live TV screen, and the
        // four DOWNs after the channel list shows reach the sports category, where the hub's rows
        // appear.
        keys(app, "DOWN DOWN DOWN DOWN ENTER RIGHT")
        app.waitFor("All channels  ·  1 News One")
        keys(app, "DOWN DOWN DOWN DOWN")
        app.waitFor("Followed teams only: Off")
        app.waitFor("Arsenal 1 – 0 Chelsea")
    }

    @Test fun withTheHubSectionOffTheSportsCategoryListsTheChannelsOfTheGamesOnAirAsTheFeedUpdatesThem() {
        val app = openHub(playlist = true, enter = false)
        val container = containerFor(app.activity)
        // Hides the hub, so the sports category lists channels together with the game each one
        // carries.
        runBlocking { container.settingsRepository.setShowSportsHub(false) }
        app.waitFor("Arsenal 1 – 0 Chelsea")
        keys(app, "DOWN DOWN DOWN DOWN ENTER RIGHT DOWN DOWN DOWN DOWN")
        app.waitFor("Sports  ·  4 Goal TV · Arsenal 1 – 0 Chelsea")
        val games = container.sportsRepository.feed.updates.value.map { it.game }
        // Republishes every game with a home score of 2, and the channel row must change from the
        // feed alone.
        container.sportsRepository.feed.publish(games.map { it.copy(homeScore = 2) })
        app.waitFor("Sports  ·  4 Goal TV · Arsenal 2 – 0 Chelsea")
    }

    @Test fun theRedButtonOnAGoalOfAGameOnAirMovesThePlayerToItsChannel() {
        val app = openHub(playlist = true)
        app.waitFor("Arsenal 1 – 0 Chelsea")
        val container = containerFor(app.activity)
        val controller = container.playbackController
        // Picks News One from the stored live catalog, so the player is on a channel other than
        // the game's.
        val newsOne = runBlocking { container.channelDao.entries(com.jalvarix.zeroandroid.data.sources.CatalogKind.LIVE).first { it.name == "News One" } }
        controller.play(newsOne.toMediaItem())
        app.waitFor("News One")
        val feed = container.sportsRepository.feed
        // Raising the score produces a goal card for g1, which the red key then acts on.
        feed.publish(feed.updates.value.map { it.game.copy(homeScore = 2) })
        app.waitFor("Goal: Arsenal 2 – 0 Chelsea")
        app.press("PROG_RED")
        app.waitUntil("Goal TV plays") { controller.sessionState.value.request?.title == "Goal TV" }
        assertFalse("the goal chased is not offered again", app.texts().any { it.startsWith("Goal:") })
    }
}
