/*
 * Signs in to an Xtream server and reads its catalog over HTTP. Every request goes through call,
 * which builds a player_api.php URL with the login in its query and returns the parsed JSON.
 * importCatalog checks the sign-in, then feeds the live, film and series lists into a
 * CatalogImport. Each playable URL is built from the server address, username, password and stream
 * id. seriesInfo reads one series' episodes on demand, and guideUrl builds the XMLTV address in
 * the same way.
 */
package com.jalvarix.zeroandroid.data.sources

import app.data.model.Episode
import app.data.model.Season
import app.data.model.StoredM3uXtreamLogin
import java.io.IOException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

/** Reads an Xtream server's catalog through its player_api.php endpoints. */
class XtreamClient(private val client: OkHttpClient) {
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    /** Signs in, then adds the live streams, films and series to [import]. */
    fun importCatalog(login: StoredM3uXtreamLogin, import: CatalogImport) {
        // The request without an action returns the account. Only an auth that reads as the
        // integer 1 counts as signed in, so a missing field or 0 refuses.
        val account = call(login, null).jsonObject
        val auth = (account["user_info"] as? JsonObject)?.get("auth")?.jsonPrimitive?.intOrNull
        if (auth != 1) throw SourceRepositoryException("The Xtream server refused the login of ${login.username}.")
        val base = login.serverUrl.trimEnd('/')
        for (stream in call(login, "get_live_streams").jsonArray) {
            val o = stream.jsonObject
            // Streams without a usable stream_id are skipped, and a missing name falls back to the
            // id.
            val id = o.text("stream_id") ?: continue
            import.add(CatalogKind.LIVE, PlaylistEntry(o.text("name") ?: id, "$base/live/${login.username}/${login.password}/$id.ts", o.text("category_id"), o.text("stream_icon"), o.text("epg_channel_id")))
        }
        for (stream in call(login, "get_vod_streams").jsonArray) {
            val o = stream.jsonObject
            val id = o.text("stream_id") ?: continue
            // For example, id 42 with extension mkv plays from base/movie/user/pass/42.mkv; mp4 is
            // used when no extension is given.
            val extension = o.text("container_extension") ?: "mp4"
            import.add(CatalogKind.MOVIE, PlaylistEntry(o.text("name") ?: id, "$base/movie/${login.username}/${login.password}/$id.$extension", o.text("category_id"), o.text("stream_icon")))
        }
        for (series in call(login, "get_series").jsonArray) {
            val o = series.jsonObject
            val id = o.text("series_id") ?: continue
            // A trailer given as a full address (not a YouTube id) plays on the app's player.
            import.addSeries(id, o.text("name") ?: id, o.text("cover"), o.text("youtube_trailer")?.takeIf { it.startsWith("http://") || it.startsWith("https://") })
        }
    }

    /** The server's XMLTV guide of its live streams. */
    fun guideUrl(login: StoredM3uXtreamLogin): String? =
        "${login.serverUrl.trimEnd('/')}/xmltv.php".toHttpUrlOrNull()?.newBuilder()
            ?.addQueryParameter("username", login.username)?.addQueryParameter("password", login.password)?.build()?.toString()

    /** The seasons and episodes of series [seriesId] (get_series_info); an episode plays from the server's series path. */
    fun seriesInfo(login: StoredM3uXtreamLogin, seriesId: String): List<Season> {
        val base = login.serverUrl.trimEnd('/')
        // A missing episodes field, or one that is not an object, gives no seasons.
        val episodes = (call(login, "get_series_info", mapOf("series_id" to seriesId)) as? JsonObject)?.get("episodes") as? JsonObject ?: return emptyList()
        // Only episode groups whose key reads as an integer become seasons. They are sorted as
        // numbers, so "10" comes after "2".
        return episodes.entries.mapNotNull { (number, list) -> number.toIntOrNull()?.let { it to list } }.sortedBy { it.first }.map { (number, list) ->
            val parsed = (list as? JsonArray).orEmpty().mapNotNull { it as? JsonObject }.mapNotNull { o ->
                val id = o.text("id") ?: return@mapNotNull null
                // Integer division turns duration_secs into whole minutes, so 2700 gives 45 and 59
                // gives 0.
                val info = o["info"] as? JsonObject
                Episode(
                    id = "xtream:$seriesId:$id",
                    title = o.text("title") ?: id,
                    episodeNumber = o.text("episode_num")?.toIntOrNull(),
                    runtime = info?.text("duration_secs")?.toIntOrNull()?.let { it / 60 },
                    airDate = info?.text("releasedate"),
                    rating = info?.text("rating")?.toDoubleOrNull(),
                    overview = info?.text("plot"),
                    url = "$base/series/${login.username}/${login.password}/$id.${o.text("container_extension") ?: "mp4"}",
                )
            }
            // Episodes without a number sort first, because sortedBy places null before any value.
            Season("xtream:$seriesId:s$number", "Season $number", number, parsed.sortedBy { it.episodeNumber })
        }
    }

    private fun call(login: StoredM3uXtreamLogin, action: String?, params: Map<String, String> = emptyMap()): JsonElement {
        // HttpUrl encodes the login as query parameters. A serverUrl without an http or https
        // scheme fails here, before any request is sent.
        val url = "${login.serverUrl.trimEnd('/')}/player_api.php".toHttpUrlOrNull()?.newBuilder()
            ?.addQueryParameter("username", login.username)?.addQueryParameter("password", login.password)
            ?.apply { if (action != null) addQueryParameter("action", action) }
            ?.apply { params.forEach { (key, value) -> addQueryParameter(key, value) } }?.build()
            ?: throw SourceRepositoryException("\"${login.serverUrl}\" is not a server address.")
        try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw SourceRepositoryException("The Xtream server answered HTTP ${response.code}.")
                val element = json.parseToJsonElement(response.body.string())
                // For a list action with no extra parameters, any non-array answer (an error
                // object or null) becomes an empty array. The loops in importCatalog then see no
                // items instead of failing. The sign-in and get_series_info keep the raw element.
                return if (action != null && params.isEmpty() && element !is JsonArray) JsonArray(emptyList()) else element
            }
        } catch (e: IOException) {
            throw SourceRepositoryException("Couldn't reach ${url.host}: ${e.message ?: e.javaClass.simpleName}", e)
        } catch (e: IllegalArgumentException) {
            // On malformed text, parseToJsonElement throws a SerializationException, which is an
            // IllegalArgumentException.
            throw SourceRepositoryException("The Xtream server sent an answer that is not JSON.", e)
        }
    }

    /**
     * Non-primitives, JSON null and blank text all read as null, so each caller's fallback covers
     * all three. A number comes back as its text; for example, stream_id 42 gives "42".
     */
    private fun JsonObject.text(key: String): String? = (this[key] as? kotlinx.serialization.json.JsonPrimitive)?.contentOrNull?.takeIf { it.isNotBlank() }
}
