/*
 * Checks SportsRepository and its neighbours without the UI. The tests cover the catalog cache and
 * its fallback when a fetch fails, team games kept for offline use, and the mapping of HTTP
 * failures to SportsErrorType. They also cover how sports settings are saved and how SportsFeed
 * turns published games into cards. Each repository comes from repositoryAt, which points the
 * client's stored base URL at a local server or at a refused port before building the client.
 * Failures are checked through failureOf.
 */
package com.jalvarix.zeroandroid.sports

import com.jalvarix.zeroandroid.data.sports.SportsApiClient
import com.jalvarix.zeroandroid.data.sports.SportsCatalog
import com.jalvarix.zeroandroid.data.sports.SportsErrorType
import com.jalvarix.zeroandroid.data.sports.SportsHubPreferences
import com.jalvarix.zeroandroid.data.sports.SportsRepository
import com.jalvarix.zeroandroid.data.sports.SportsRequestException
import com.jalvarix.zeroandroid.data.sports.SportsSettings
import com.jalvarix.zeroandroid.containerFor
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sportsapi.SportsApiService

@RunWith(RobolectricTestRunner::class)
class SportsRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun repositoryAt(base: String): SportsRepository {
        // Committed before SportsApiClient is built, so the client uses this base URL.
        context.getSharedPreferences(SportsApiClient.PREFS, 0).edit().putString(SportsApiClient.BASE_URL_KEY, base).commit()
        return SportsRepository(context, SportsApiClient(context, OkHttpClient()))
    }

    /**
     * Runs the block and returns its SportsRequestException. Success or any other error fails the
     * test.
     */
    private fun failureOf(block: suspend () -> Unit): SportsRequestException =
        runCatching { runBlocking { block() } }.exceptionOrNull() as? SportsRequestException ?: throw AssertionError("no SportsRequestException")

    @Test fun theCatalogIsKeptForADayAndAFailedFetchFallsBackToIt() = runBlocking {
        val repository = repositoryAt("http://127.0.0.1:1/")
        var fetches = 0
        val fetched = SportsCatalog(System.currentTimeMillis())
        val fetch: suspend () -> SportsCatalog = { fetches++; fetched }
        // 86_400_000 ms is 24 h. The first call for "k" fetches (count 1), the second finds the
        // catalog fresh and reuses it, and the third forces a fetch (count 2).
        assertEquals(fetched, repository.loadCached("k", 86_400_000L, false, fetch))
        repository.loadCached("k", 86_400_000L, false, fetch)
        assertEquals(1, fetches)
        repository.loadCached("k", 86_400_000L, true, fetch)
        assertEquals(2, fetches)
        // The unreachable API: the kept catalog stands in, and with nothing kept the error comes through.
        val failing: suspend () -> SportsCatalog = { repository.fetchCatalog() }
        // The forced fetch fails against port 1, yet the catalog kept under "k" is returned.
        // "other" has nothing kept, so the NETWORK error comes through.
        assertEquals(fetched, repository.loadCached("k", 86_400_000L, true, failing))
        assertEquals(SportsErrorType.NETWORK, failureOf { repository.loadCached("other", 86_400_000L, false, failing) }.type)
    }

    @Test fun aTeamsGamesStayOfflineOnceFetched() = runBlocking {
        val api = SportsApiService(writeSportsData(kotlin.io.path.createTempDirectory("sports").toFile()), "key")
        val online = repositoryAt(api.base)
        // The online load lists g1 and g3 for Chelsea, but not g4, which ended the day before.
        val result = online.load(com.jalvarix.zeroandroid.data.sports.ComposeDefaults("", "che", true), false)
        assertEquals("Chelsea", result.team.label)
        assertEquals(listOf("g1", "g3"), result.games.map { it.id })
        api.close()
        // With the server closed, a fresh repository still answers for Chelsea, here with g4 as
        // well. Liverpool, never fetched, fails as NETWORK.
        assertEquals(listOf("g1", "g3", "g4"), repositoryAt(api.base).fetchTeam("che", true).games.map { it.id })
        assertEquals(SportsErrorType.NETWORK, failureOf { repositoryAt(api.base).fetchTeam("liv", false) }.type)
    }

    @Test fun answersOtherThanOkBecomeTheirErrorTypes() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Port 0 takes any free port. Paths containing "teams" get 402 and all others get 500,
            // each with no body (-1).
            createContext("/") { it.sendResponseHeaders(if ("teams" in it.requestURI.path) 402 else 500, -1) }
            start()
        }
        try {
            val repository = repositoryAt("http://127.0.0.1:${server.address.port}/")
            // 402 maps to PRO_REQUIRED, while 500 becomes NETWORK with its status kept.
            assertEquals(SportsErrorType.PRO_REQUIRED, failureOf { repository.fetchTeam("ars", true) }.type)
            val failure = failureOf { repository.fetchCatalog() }
            assertEquals(SportsErrorType.NETWORK to 500, failure.type to failure.status)
        } finally {
            // stop(0) closes the server without waiting.
            server.stop(0)
        }
    }

    @Test fun theHubsLeagueFilterIsNotSavedAndLeagueChannelsAddUp() = runBlocking {
        val settings = containerFor(context).settingsRepository
        // Saves a tab choice and a league filter, but only the tab comes back from the stored
        // JSON.
        settings.saveSportsSettings(SportsSettings(SportsHubPreferences(activeTab = "standings"), leagueFilter = "epl"))
        val saved = SportsSettings.fromJson(settings.settings.value.sportsHubPreferencesJson)
        assertEquals("standings", saved.preferences.activeTab)
        assertNull(saved.leagueFilter)
        settings.setLeagueChannel("epl", "c1")
        settings.setLeagueChannel("ucl", "c2")
        // The second value for epl replaces c1, so the map holds one channel per league.
        settings.setLeagueChannel("epl", "c3")
        assertEquals(mapOf("epl" to "c3", "ucl" to "c2"), com.jalvarix.zeroandroid.data.sports.SportsMapper.leagueChannels(settings.settings.value.sportsPreferredChannelsJson))
    }

    @Test fun theFeedCardsTheGamesOnAirAndEachScoreChangeUntilTheGameLeavesTheAir() {
        val feed = com.jalvarix.zeroandroid.data.sports.SportsFeed()
        val game = com.jalvarix.zeroandroid.data.sports.SportsGame("g1", null, "A", "B", 0L, status = "in", homeScore = 0, awayScore = 0)
        // Published at 1 ms, only the game with status "in" gets a card, with id "g1:0-0" built
        // from the game id and score. The "pre" game gets none.
        feed.publish(listOf(game, game.copy(id = "g2", status = "pre")), 1L)
        assertEquals(listOf("g1:0-0" to LIVE_SCORE), feed.updates.value.map { it.event.id to it.type })
        // A new score published at 2 ms keeps a live card, now "g1:1-0", and adds a chaser card
        // with the same id stamped 2.
        feed.publish(listOf(game.copy(homeScore = 1)), 2L)
        assertEquals(listOf("g1:1-0" to LIVE_SCORE, "g1:1-0" to CHASER), feed.updates.value.map { it.event.id to it.type })
        assertEquals(2L, feed.updates.value.last().event.atMs)
        // Once the game's status is "post", the feed drops all of its cards.
        feed.publish(listOf(game.copy(homeScore = 1, status = "post")), 3L)
        assertEquals(emptyList<Any>(), feed.updates.value)
    }

    private companion object {
        /**
         * Short names for the two card types compared in the feed test.
         */
        val LIVE_SCORE = com.jalvarix.zeroandroid.data.sports.SportsCardType.LIVE_SCORE
        val CHASER = com.jalvarix.zeroandroid.data.sports.SportsCardType.SCORE_CHASER
    }
}
