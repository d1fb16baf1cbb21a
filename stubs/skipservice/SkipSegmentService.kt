// Stand-in for the skip-segment services (IntroDB, the ARM id mapping and AniSkip), which can't
// be reached from here: a small HTTP server on this machine that answers, in their JSON, from the
// segment data the run gives it. The app reaches it through the player setting
// SkipSegmentsClient.BASE_URL_KEY pointed at base.
package skipservice

import com.jalvarix.zeroandroid.data.skip.AniSkipResponse
import com.jalvarix.zeroandroid.data.skip.ArmEntry
import com.jalvarix.zeroandroid.data.skip.IntroDbSegment
import com.jalvarix.zeroandroid.data.skip.IntroDbSegmentsResponse
import com.jalvarix.zeroandroid.data.skip.SkipInterval
import com.jalvarix.zeroandroid.data.skip.SkipResult
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlinx.serialization.json.Json

/**
 * [segments] maps an item id (or title) to its intro, recap and outro as "start-end" seconds (for example
 * {"film": {"intro": "2-8"}}); [shows] maps a show title to its MyAnimeList id, and [aniSkip] a
 * "malId/episode" key to AniSkip types ("op", "ed", "recap") and their "start-end" seconds.
 */
class SkipSegmentService(
    private val segments: Map<String, Map<String, String>>,
    private val shows: Map<String, Int> = emptyMap(),
    private val aniSkip: Map<String, Map<String, String>> = emptyMap(),
    port: Int = 0,
) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val base: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path.trim('/').split('/')
            val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
                .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val body = when (path.firstOrNull()) {
                "segments" -> (segments[query["item"]] ?: segments[query["title"]])?.let { times ->
                    Json.encodeToString(IntroDbSegmentsResponse.serializer(), IntroDbSegmentsResponse(introDb(times["intro"]), introDb(times["recap"]), introDb(times["outro"])))
                }
                "ids" -> shows[query["title"]]?.let { Json.encodeToString(ArmEntry.serializer(), ArmEntry(it)) }
                "skip-times" -> aniSkip["${path.getOrNull(1)}/${path.getOrNull(2)}"]?.let { times ->
                    val results = times.map { (type, span) ->
                        val (start, end) = seconds(span)
                        SkipResult(SkipInterval(start, end), type, "$type-${path[1]}-${path[2]}")
                    }
                    Json.encodeToString(AniSkipResponse.serializer(), AniSkipResponse(results.isNotEmpty(), results))
                }
                else -> null
            }
            val bytes = body?.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(if (bytes == null) 404 else 200, bytes?.size?.toLong() ?: -1L)
            bytes?.let { exchange.responseBody.use { out -> out.write(it) } } ?: exchange.close()
        }
        server.start()
    }

    private fun seconds(span: String): Pair<Double, Double> =
        span.substringBefore('-').toDouble() to span.substringAfter('-').toDouble()

    private fun introDb(span: String?): IntroDbSegment? = span?.let {
        val (start, end) = seconds(it)
        IntroDbSegment((start * 1000).toLong(), (end * 1000).toLong(), start, end)
    }

    override fun close() = server.stop(0)
}
