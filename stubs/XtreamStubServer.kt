// Stand-in for an Xtream Codes server (not the real service): a small HTTP server on this machine
// that answers the player_api.php endpoints the app calls (sign-in, get_live_streams,
// get_vod_streams, get_series, get_series_info) from an M3U playlist file it is given, and xmltv.php from the XMLTV
// guide file it may be given; a series episode's path redirects to the episode's URL in that file. Tests start it on a free
// localhost port; `main(playlist, username, password, port)` starts it by hand.
package stubs

import com.jalvarix.zeroandroid.data.sources.CatalogKind
import com.jalvarix.zeroandroid.data.sources.M3uParser
import com.jalvarix.zeroandroid.data.sources.PlaylistEntry
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class XtreamStubServer(
    playlist: File,
    private val username: String,
    private val password: String,
    private val guide: File? = null,
    /** Trailer addresses by series title, listed as the series' youtube_trailer. */
    private val trailers: Map<String, String> = emptyMap(),
) {
    private val entries: List<Pair<CatalogKind, PlaylistEntry>> =
        playlist.bufferedReader().use { reader -> buildList { M3uParser.parse(reader) { add(M3uParser.kindOf(it) to it) } } }
    private var server: HttpServer? = null

    /** Starts on 127.0.0.1 ([port] 0 picks a free one) and returns the base URL. */
    fun start(port: Int = 0): String {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/player_api.php") { exchange ->
            val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
                .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val body = answer(query).toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        http.createContext("/series/") { exchange ->
            // /series/<user>/<pass>/<entry index>.<ext>: the episode's own address.
            val parts = exchange.requestURI.path.split('/')
            val entry = entries.getOrNull(parts.last().substringBefore('.').toIntOrNull() ?: -1)?.second
            if (entry != null && parts.getOrNull(2) == username && parts.getOrNull(3) == password) exchange.responseHeaders.add("Location", entry.url)
            exchange.sendResponseHeaders(if (entry != null) 302 else 404, -1)
            exchange.close()
        }
        http.createContext("/xmltv.php") { exchange ->
            val query = exchange.requestURI.rawQuery.orEmpty().split('&').associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val body = guide?.takeIf { query["username"] == username && query["password"] == password }?.readBytes()
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            exchange.responseBody.use { if (body != null) it.write(body) }
        }
        http.start()
        server = http
        return "http://127.0.0.1:${http.address.port}"
    }

    fun stop() {
        server?.stop(0)
    }

    private fun answer(query: Map<String, String>): Any {
        val signedIn = query["username"] == username && query["password"] == password
        if (query["action"] == null || !signedIn) {
            return buildJsonObject {
                put("user_info", buildJsonObject { put("auth", if (signedIn) 1 else 0); put("username", query["username"].orEmpty()) })
                put("server_info", buildJsonObject { put("url", "127.0.0.1") })
            }
        }
        if (query["action"] == "get_series_info") return seriesInfo(query["series_id"]?.toIntOrNull() ?: 0)
        val kind = when (query["action"]) {
            "get_live_streams" -> CatalogKind.LIVE
            "get_vod_streams" -> CatalogKind.MOVIE
            "get_series" -> CatalogKind.SERIES
            else -> return JsonArray(emptyList())
        }
        val chosen = entries.filter { it.first == kind }.map { it.second }
        // Episodes of one series share one series entry.
        val listed = if (kind == CatalogKind.SERIES) chosen.distinctBy { M3uParser.episodeOf(it.name)?.first ?: it.name } else chosen
        return JsonArray(listed.mapIndexed { index, entry ->
            buildJsonObject {
                val id = JsonPrimitive(index + 1)
                when (kind) {
                    CatalogKind.SERIES -> { put("series_id", id); put("name", titleOf(entry)); put("cover", entry.logo); put("youtube_trailer", trailers[titleOf(entry)]) }
                    else -> {
                        put("stream_id", id)
                        put("name", entry.name)
                        put("stream_icon", entry.logo)
                        put("category_id", entry.group)
                        if (kind == CatalogKind.LIVE) put("epg_channel_id", entry.guideId) else put("container_extension", entry.url.substringAfterLast('.', "mp4"))
                    }
                }
            }
        })
    }

    /** The episodes of the [id]th series (as get_series numbers them), by season; an episode's id is its index in the playlist. */
    private fun seriesInfo(id: Int): Any {
        val series = entries.filter { it.first == CatalogKind.SERIES }.map { it.second }
        val title = series.map { titleOf(it) }.distinct().getOrNull(id - 1) ?: return buildJsonObject { }
        val seasons = series.filter { titleOf(it) == title }.groupBy { M3uParser.episodeOf(it.name)?.second ?: 1 }
        return buildJsonObject {
            put("info", buildJsonObject { put("name", title) })
            put("episodes", buildJsonObject {
                seasons.forEach { (season, list) ->
                    put(season.toString(), JsonArray(list.map { entry ->
                        buildJsonObject {
                            put("id", entries.indexOfFirst { it.second === entry }.toString())
                            put("episode_num", M3uParser.episodeOf(entry.name)?.third ?: 1)
                            put("title", entry.name)
                            put("container_extension", entry.url.substringAfterLast('.', "mp4"))
                        }
                    }))
                }
            })
        }
    }
}

private fun titleOf(entry: PlaylistEntry) = M3uParser.episodeOf(entry.name)?.first ?: entry.name

fun main(args: Array<String>) {
    val url = XtreamStubServer(File(args[0]), args.getOrElse(1) { "user" }, args.getOrElse(2) { "pass" }).start(args.getOrElse(3) { "0" }.toInt())
    println("Xtream stand-in at $url")
}
