// Stand-in for the sports API, which can't be reached from here: a small HTTP server on this
// machine that answers the requests of SportsApiClient from the JSON files the run gives it. The
// app reaches it through the setting SportsApiClient.BASE_URL_KEY pointed at base.
package sportsapi

import com.jalvarix.zeroandroid.data.sports.SportsGame
import com.jalvarix.zeroandroid.data.sports.SportsGamesResponse
import com.jalvarix.zeroandroid.data.sports.SportsStandingsResponse
import com.jalvarix.zeroandroid.data.sports.SportsTeam
import com.jalvarix.zeroandroid.data.sports.SportsTeamResponse
import com.jalvarix.zeroandroid.data.sports.StandingsRow
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Reads, at each request, [dir]/fixtures.json (a list of games), teams.json (a list of teams) and
 * standings.json (league id to its table rows). `GET fixtures?from=MS` gives the games starting
 * at MS or later, `GET teams/ID` the team with its games, `GET standings/LEAGUE` the league's
 * table to a request whose X-Api-Key header is [apiKey] (401 otherwise); other paths are 404.
 */
class SportsApiService(private val dir: File, private val apiKey: String, port: Int = 0) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val json = Json { ignoreUnknownKeys = true }
    val base: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path.trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
            val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate { it.substringBefore('=') to it.substringAfter('=') }
            val (status, body) = when (path.firstOrNull()) {
                "fixtures" -> {
                    val from = query["from"]?.toLongOrNull() ?: Long.MIN_VALUE
                    200 to json.encodeToString(SportsGamesResponse.serializer(), SportsGamesResponse(games().filter { it.startTimeMs >= from }))
                }
                "teams" -> teams().firstOrNull { it.id == path.getOrNull(1) }?.let { team ->
                    val games = games().filter { team.id == it.homeTeamId || team.id == it.awayTeamId }
                    200 to json.encodeToString(SportsTeamResponse.serializer(), SportsTeamResponse(team, games))
                } ?: (404 to null)
                "standings" -> when {
                    exchange.requestHeaders.getFirst("X-Api-Key") != apiKey -> 401 to null
                    else -> standings()[path.getOrNull(1)]?.let { rows ->
                        200 to json.encodeToString(SportsStandingsResponse.serializer(), SportsStandingsResponse(path[1], rows))
                    } ?: (404 to null)
                }
                else -> 404 to null
            }
            val bytes = body?.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes?.size?.toLong() ?: -1L)
            bytes?.let { exchange.responseBody.use { out -> out.write(it) } } ?: exchange.close()
        }
        server.start()
    }

    private fun games(): List<SportsGame> = read("fixtures.json", ListSerializer(SportsGame.serializer())).orEmpty()

    private fun teams(): List<SportsTeam> = read("teams.json", ListSerializer(SportsTeam.serializer())).orEmpty()

    private fun standings(): Map<String, List<StandingsRow>> =
        read("standings.json", MapSerializer(String.serializer(), ListSerializer(StandingsRow.serializer()))).orEmpty()

    private fun <T> read(name: String, serializer: kotlinx.serialization.KSerializer<T>): T? =
        File(dir, name).takeIf { it.exists() }?.let { json.decodeFromString(serializer, it.readText()) }

    override fun close() = server.stop(0)
}
