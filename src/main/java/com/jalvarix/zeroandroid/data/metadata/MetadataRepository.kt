package com.jalvarix.zeroandroid.data.metadata

import android.content.Context
import android.content.SharedPreferences
import com.jalvarix.zeroandroid.data.KeyRepository
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.MediaKind

/**
 * Where the metadata store and the catalog service are: the settings "metadata_service_url" and
 * "catalog_service_url" in the "zero_metadata_services" preferences, else their own hosts. The app
 * container attaches the preferences.
 */
object MetadataServices {
    const val PREFS = "zero_metadata_services"
    const val METADATA_URL_KEY = "metadata_service_url"
    const val CATALOG_URL_KEY = "catalog_service_url"
    private const val METADATA_STORE_URL = "https://metastore.example"

    @Volatile
    private var prefs: SharedPreferences? = null

    fun attach(context: Context) {
        prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    }

    fun metadataUrl(): String = setting(METADATA_URL_KEY) ?: METADATA_STORE_URL

    fun catalogUrl(placeholder: String): String = setting(CATALOG_URL_KEY) ?: placeholder

    private fun setting(key: String): String? = prefs?.getString(key, null)?.takeIf { it.isNotBlank() }
}

/** The answers of the metadata store and the catalog service, kept by path in [file] for when they can't be reached. */
class MetadataCache(private val file: File) {
    val json = MetadataParser().json
    private val entries: LinkedHashMap<String, String> by lazy {
        LinkedHashMap(runCatching { json.decodeFromString(PrunedMetadata.serializer(), file.readText()).entries }.getOrDefault(emptyMap()))
    }

    fun get(path: String): String? = synchronized(this) { entries[path] }

    /** Keeps [body] as the newest answer for [path] and writes the cache, the oldest answers past [MAX_ENTRIES] left out. */
    fun put(path: String, body: String) {
        val pruned = synchronized(this) {
            entries.remove(path)
            entries[path] = body
            while (entries.size > MAX_ENTRIES) entries.remove(entries.keys.first())
            PrunedMetadata(LinkedHashMap(entries))
        }
        WriteCacheFile(file, this, pruned)()
    }

    companion object {
        const val MAX_ENTRIES = 200
    }
}

/**
 * Films' and series' details, cast and episodes from the metadata store ([source]), with the
 * user's own TMDB key ([userKey]) when one is saved. An answer that can't be fetched comes from
 * [cache] when it was fetched before; otherwise the failure is thrown.
 */
class MetadataRepository(
    private val source: MetadataSource,
    private val cache: MetadataCache,
    private val clearCache: () -> Unit = {},
) : KeyRepository {
    private val json = MetadataParser()
    var userKey: suspend () -> TmdbCredential? = { null }

    /** Looks series episodes up. */
    val parser = EpisodeFinder()

    inner class EpisodeFinder {
        suspend fun findEpisode(seriesTmdbId: Long, season: Int, episode: Int): TmdbEpisode? =
            json.json.decodeFromString(TmdbEpisode.serializer(), body("/tv/$seriesTmdbId/season/$season/episode/$episode"))
    }

    /** The store's id of the film or series named [title] (a trailing "(year)" narrows it), or null when it knows none. */
    suspend fun findId(kind: MediaKind, title: String): Long? {
        val year = YEAR.find(title)?.groupValues?.get(1)
        val name = title.replace(YEAR, "").trim()
        val path = "/search/${kind.path}?query=${URLEncoder.encode(name, "UTF-8")}" + (year?.let { "&year=$it" } ?: "")
        return json.json.decodeFromString(CatalogPage.serializer(), body(path)).items.firstOrNull { !it.hidden }?.id
    }

    suspend fun details(kind: MediaKind, id: Long): MetadataDto {
        val path = "/${kind.path}/$id"
        return try {
            ParseMetadata(json, fetch(path))()
        } catch (offline: IOException) {
            ParseMetadataAlt(json, cache.get(path) ?: throw offline)()
        }
    }

    suspend fun credits(kind: MediaKind, id: Long): List<CastMember> =
        json.json.decodeFromString(CreditsDto.serializer(), body("/${kind.path}/$id/credits")).cast

    /** A saved key changes what the store answers: the answers fetched under the old one are dropped. */
    override suspend fun onKeyChanged(key: TmdbCredential?) {
        withContext(Dispatchers.IO) { clearCache() }
    }

    private suspend fun body(path: String): String = try {
        fetch(path)
    } catch (offline: IOException) {
        cache.get(path) ?: throw offline
    }

    private suspend fun fetch(path: String): String = withContext(Dispatchers.IO) {
        val key = userKey()?.secret
        val keyed = if (key == null) path else path + (if ('?' in path) "&" else "?") + "api_key=" + URLEncoder.encode(key, "UTF-8")
        source.fetchPath(keyed).also { cache.put(path, it) }
    }

    private companion object {
        val YEAR = Regex("""\s*\((\d{4})\)\s*$""")
    }
}
