// Stand-in for the metadata store (metastore.example) and the catalog service
// (catalog-service.example), which can't be reached from here: a small HTTP server on this machine
// that answers their endpoints, as the app calls them, from the JSON files the run gives it. The
// app reaches it through the settings MetadataServices.METADATA_URL_KEY and CATALOG_URL_KEY
// pointed at base.
package metadataservice

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * Answers from [dir]'s `movie.json` and `tv.json`: arrays of titles, each with `id`, `title` (or
 * `name`), `overview`, `vote_average`, `popularity`, `release_date` (or `first_air_date`),
 * `genres` (names), `adult`, `cast` ([{name, character}]) and, for series, `episodes`
 * ([{season_number, episode_number, name, overview}]). Endpoints, for KIND movie or tv:
 * `/KIND/ID`, `/KIND/ID/credits`, `/tv/ID/season/S/episode/E`, `/search/KIND?query=&year=`,
 * `/trending/KIND/week?page=` (by popularity), `/KIND/top_rated?page=` (by rating) and
 * `/discover/KIND?with_genres=&page=` (a genre, by popularity), twenty titles a page.
 */
class MetadataService(private val dir: File, port: Int = 0) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val base: String get() = "http://127.0.0.1:${server.address.port}"

    /** The paths asked for, in order. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    init {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path.trim('/').split('/')
            val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
                .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            requests += exchange.requestURI.toString()
            val body = runCatching { answer(path, query) }.getOrNull()?.toString()?.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1L)
            body?.let { exchange.responseBody.use { out -> out.write(it) } } ?: exchange.close()
        }
        server.start()
    }

    private fun titles(kind: String): List<JsonObject> =
        Json.parseToJsonElement(File(dir, "$kind.json").readText()).jsonArray.map { it.jsonObject }

    private fun JsonObject.number(key: String): Double = this[key]?.jsonPrimitive?.doubleOrNull ?: 0.0

    private fun JsonObject.label(): String = (this["title"] ?: this["name"])?.jsonPrimitive?.content.orEmpty()

    /** The title without its cast and episodes, as the list and details endpoints give it. */
    private fun JsonObject.summary(): JsonObject = JsonObject(filterKeys { it != "cast" && it != "episodes" })

    private fun page(list: List<JsonObject>, query: Map<String, String>): JsonElement {
        val page = query["page"]?.toIntOrNull() ?: 1
        val pages = ((list.size + PAGE_SIZE - 1) / PAGE_SIZE).coerceAtLeast(1)
        val items = list.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map { it.summary() }
        return JsonObject(mapOf("page" to JsonPrimitive(page), "results" to JsonArray(items), "total_pages" to JsonPrimitive(pages)))
    }

    private fun answer(path: List<String>, query: Map<String, String>): JsonElement? = when {
        path.size == 2 && path[0] == "search" -> {
            val wanted = query["query"].orEmpty().trim().lowercase()
            val year = query["year"]
            page(titles(path[1]).filter { title ->
                title.label().lowercase() == wanted &&
                    (year == null || (title["release_date"] ?: title["first_air_date"])?.jsonPrimitive?.content?.startsWith(year) == true)
            }.sortedByDescending { it.number("popularity") }, emptyMap())
        }
        path.size == 3 && path[0] == "trending" -> page(titles(path[1]).sortedByDescending { it.number("popularity") }, query)
        path.size == 2 && path[1] == "top_rated" -> page(titles(path[0]).sortedByDescending { it.number("vote_average") }, query)
        path.size == 2 && path[0] == "discover" -> page(
            titles(path[1]).filter { title -> title["genres"]?.jsonArray?.any { it.jsonPrimitive.content.equals(query["with_genres"], true) } == true }
                .sortedByDescending { it.number("popularity") },
            query,
        )
        else -> {
            val title = titles(path[0]).firstOrNull { it["id"]?.jsonPrimitive?.longOrNull == path.getOrNull(1)?.toLongOrNull() }
            when {
                title == null -> null
                path.size == 2 -> title.summary()
                path.size == 3 && path[2] == "credits" -> JsonObject(mapOf("id" to title["id"]!!, "cast" to (title["cast"] ?: JsonArray(emptyList()))))
                path.size == 6 && path[2] == "season" && path[4] == "episode" -> title["episodes"]?.jsonArray?.map { it.jsonObject }?.firstOrNull {
                    it["season_number"]?.jsonPrimitive?.int == path[3].toInt() && it["episode_number"]?.jsonPrimitive?.int == path[5].toInt()
                }
                else -> null
            }
        }
    }

    override fun close() = server.stop(0)

    private companion object {
        const val PAGE_SIZE = 20
    }
}
