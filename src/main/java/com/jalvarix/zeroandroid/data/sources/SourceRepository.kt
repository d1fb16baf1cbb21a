package com.jalvarix.zeroandroid.data.sources

import android.util.Log
import app.data.model.SourceCatalogCounts
import app.data.model.StoredM3uLargeList
import app.data.model.StoredM3uXtreamLogin
import app.data.model.StoredPlaylistCache
import app.data.model.m4_2
import com.jalvarix.zeroandroid.data.db.SourceEntity
import com.jalvarix.zeroandroid.data.db.ZeroDatabase
import com.jalvarix.zeroandroid.data.network.SettingsReferenceDispatcher
import com.jalvarix.zeroandroid.data.network.SizeLimitExceededException
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import androidx.sqlite.db.SupportSQLiteDatabase
import com.jalvarix.zeroandroid.data.network.EpgProgram
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import model.CategoryKind
import model.MediaCategory
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import org.xmlpull.v1.XmlPullParserException

/** A source that was just added, with the counts of what its catalog holds. */
data class SourceAdded(val sourceId: String, val name: String, val counts: SourceCatalogCounts)

/**
 * The playlist sources and the catalog they fill: adds M3U URLs, Xtream logins and local files,
 * downloads them with a byte cap and the HTTP cache validators of their last download, and
 * imports their live channels, films and series into [database].
 */
class SourceRepository(
    val database: ZeroDatabase,
    private val client: OkHttpClient,
    private val scope: CoroutineScope,
    private val baseLimitBytes: Long = 64L shl 20,
    private val extendedLimitBytes: Long = 256L shl 20,
) {
    val contentDao: ContentDao get() = database.contentDao()
    private val xtream = XtreamClient(client)
    private val refreshes = ConcurrentHashMap<String, SingleFlightRunner>()

    /** Past the base limit, a download may go on to the extended one while this is true. */
    @Volatile
    var allowLargePlaylists: Boolean = true

    private val progress = MutableStateFlow<SourceCatalogCounts?>(null)

    /** The counts of the import that is running, or null. */
    val importProgress: StateFlow<SourceCatalogCounts?> get() = progress

    suspend fun addM3uSource(name: String, url: String): SourceAdded {
        val trimmed = url.trim()
        if (trimmed.toHttpUrlOrNull() == null) throw SourceRepositoryException("\"$trimmed\" is not an http(s) playlist address.")
        return add(SourceKind.M3U, name.ifBlank { trimmed.toHttpUrlOrNull()!!.host }, trimmed, StoredM3uLargeList(fingerprint(trimmed)))
    }

    suspend fun addXtreamSource(name: String, serverUrl: String, username: String, password: String): SourceAdded {
        val login = StoredM3uXtreamLogin(serverUrl.trim(), username.trim(), password)
        return add(SourceKind.XTREAM, name.ifBlank { login.serverUrl }, login.serverUrl, StoredM3uLargeList(fingerprint(login.serverUrl + "|" + login.username), login))
    }

    suspend fun addLocalSource(name: String, path: String): SourceAdded =
        add(SourceKind.LOCAL, name.ifBlank { File(path).name }, path.trim(), null)

    /** Adds a source with the extra settings of [payloadJson] (a JSON object), as a CSV row gives them. */
    suspend fun addSource(kind: SourceKind, name: String, url: String, login: StoredM3uXtreamLogin?, payloadJson: String?): SourceAdded =
        add(kind, name, url, login?.let { StoredM3uLargeList(fingerprint(it.serverUrl + "|" + it.username), it) } ?: StoredM3uLargeList(fingerprint(url)), payloadJson)

    private suspend fun add(kind: SourceKind, name: String, url: String, largeList: StoredM3uLargeList?, payloadJson: String? = null): SourceAdded {
        val source = SourceEntity().apply {
            id = UUID.randomUUID().toString()
            this.name = name
            this.kind = kind.name
            this.url = url
            largeListJson = largeList?.let { Json.encodeToString(StoredM3uLargeList.serializer(), it) }
            payloadJson?.let { this.payloadJson = it }
            addedAt = System.currentTimeMillis()
        }
        foregroundImports.incrementAndGet()
        suppressed.value = true
        val counts = try { import(source) } finally { suppressed.value = foregroundImports.decrementAndGet() > 0 }
        return SourceAdded(source.id, source.name, counts)
    }

    /** Downloads the source again; callers that come while a refresh runs wait for that one. */
    suspend fun refreshSource(id: String): SourceCatalogCounts {
        val runner = refreshes.computeIfAbsent(id) { SingleFlightRunner(scope) }
        val refresh: suspend () -> Unit = {
            import(withContext(Dispatchers.IO) { contentDao.findSource(id) } ?: throw SourceRepositoryException("The source is gone."))
        }
        try {
            @Suppress("UNCHECKED_CAST")
            runner.runOnce(refresh as (Any?) -> Any?)
        } finally {
            refreshes.remove(id, runner)
        }
        return catalogCounts(id)
    }

    suspend fun setSourceEnabled(id: String, enabled: Boolean) {
        ActiveSourceUpdater(contentDao, id, ActiveState.of(enabled)).update()
    }

    suspend fun updateLocalSourceSync(id: String, primaryEnabled: Boolean, secondaryEnabled: Boolean) =
        withContext(Dispatchers.IO) { contentDao.setSourceSync(id, primaryEnabled, secondaryEnabled) }

    // Category counts (CategoryCountsLoader): a kind's categories are its entries' playlist groups.
    // The live ones that a refresh brought, which the source did not have before, count as new
    // until the next refresh. None is stored hidden: the live screen hides groups only while it is open.
    private val newLiveCategories = ConcurrentHashMap<String, Set<String>>()

    suspend fun loadLiveCategories(id: String): List<MediaCategory> = loadCategories(id, CategoryKind.LIVE)

    suspend fun countNewLiveCategories(id: String): Int = newLiveCategories[id]?.size ?: 0

    suspend fun loadHiddenCategories(id: String): List<MediaCategory> = loadLiveCategories(id).filter { it.hidden }

    suspend fun loadCategories(id: String, kind: CategoryKind): List<MediaCategory> = withContext(Dispatchers.IO) {
        contentDao.items(id, kind.catalog.key).groupingBy { it.groupTitle.orEmpty() }.eachCount().map { (name, count) -> MediaCategory(name, count, false) }
    }

    suspend fun catalogCounts(id: String): SourceCatalogCounts = withContext(Dispatchers.IO) {
        SourceCatalogCounts(contentDao.countItems(id, CatalogKind.LIVE.key), contentDao.countItems(id, CatalogKind.MOVIE.key), contentDao.countItems(id, CatalogKind.SERIES.key))
    }

    /** The extra settings a source was imported with; empty when it has none or they don't read. */
    suspend fun sourceSettings(id: String): Map<String, Any?> = withContext(Dispatchers.IO) {
        contentDao.findSource(id)?.payloadJson?.let { PayloadMapLoader(contentDao, m4_2(it)).load() } ?: emptyMap()
    }

    private suspend fun import(source: SourceEntity): SourceCatalogCounts = withContext(Dispatchers.IO) {
        val import = CatalogImport(source.id) { progress.value = it }
        progress.value = SourceCatalogCounts(0, 0, 0, true, true)
        try {
            when (SourceKind.valueOf(source.kind)) {
                SourceKind.XTREAM -> {
                    val login = Json.decodeFromString(StoredM3uLargeList.serializer(), source.largeListJson!!).xtreamLogin!!
                    xtream.importCatalog(login, import)
                    source.guideUrl = xtream.guideUrl(login)
                }
                SourceKind.M3U -> {
                    val previous = source.cacheJson?.let { Json.decodeFromString(StoredPlaylistCache.serializer(), it) }
                    val fetched = download(source.url!!, previous)
                    if (fetched == null || fetched.second.contentSha256 == previous?.contentSha256) {
                        // Not modified: the stored catalog stays; its guide is read again.
                        newLiveCategories[source.id] = emptySet()
                        source.refreshedAt = System.currentTimeMillis()
                        contentDao.upsertSource(source)
                        importGuide(source, contentDao.items(source.id, CatalogKind.LIVE.key).mapNotNull { it.guideId })
                        return@withContext catalogCountsNow(source.id)
                    }
                    parse(ByteArrayInputStream(fetched.first), import)
                    source.guideUrl = M3uParser.guideUrlOf(fetched.first)
                    source.cacheJson = Json.encodeToString(StoredPlaylistCache.serializer(), fetched.second.copy(liveChannelCount = import.counts().liveChannels))
                }
                SourceKind.LOCAL -> {
                    val file = File(source.url!!)
                    if (!file.isFile) throw SourceRepositoryException("There is no playlist file at ${file.path}.")
                    try {
                        parse(limited(file.inputStream()), import)
                    } catch (e: SizeLimitExceededException) {
                        throw tooLarge(e)
                    }
                    source.guideUrl = file.inputStream().use { M3uParser.guideUrlOf(it.readNBytes(4096)) }
                }
            }
            source.refreshedAt = System.currentTimeMillis()
            contentDao.upsertSource(source)
            val rows = import.rows()
            val liveBefore = contentDao.items(source.id, CatalogKind.LIVE.key).mapNotNull { it.groupTitle }.toSet()
            val liveNow = rows.filter { it.kind == CatalogKind.LIVE.key }.mapNotNull { it.groupTitle }.toSet()
            newLiveCategories[source.id] = if (liveBefore.isEmpty()) emptySet() else liveNow - liveBefore
            contentDao.replaceItems(source.id, rows)
            importGuide(source, rows.filter { it.kind == CatalogKind.LIVE.key }.mapNotNull { it.guideId })
            cleanupGuide(System.currentTimeMillis() / 1000 - GUIDE_RETENTION_SECONDS)
            import.counts()
        } finally {
            progress.value = null
        }
    }

    /**
     * Stores the programmes of the source's guide for the channels with [guideIds]. A guide that
     * can't be read leaves the stored one: the channels are there without it.
     */
    private fun importGuide(source: SourceEntity, guideIds: List<String>) {
        val url = source.guideUrl?.takeIf { guideIds.isNotEmpty() }?.toHttpUrlOrNull() ?: return
        try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                val programmes = limited(response.body.byteStream()).use { XmlTvParser.parse(it, source.id, guideIds.toSet()) }
                contentDao.replaceProgrammes(source.id, programmes)
            }
        } catch (e: IOException) {
            Log.w("SourceRepository", "guide of ${source.id} not read from ${url.host}: ${e.message}")
        } catch (e: XmlPullParserException) {
            Log.w("SourceRepository", "guide of ${source.id} from ${url.host} is not XMLTV: ${e.message}")
        }
    }

    private fun catalogCountsNow(id: String) =
        SourceCatalogCounts(contentDao.countItems(id, CatalogKind.LIVE.key), contentDao.countItems(id, CatalogKind.MOVIE.key), contentDao.countItems(id, CatalogKind.SERIES.key))

    private fun parse(input: InputStream, import: CatalogImport) {
        input.bufferedReader().use { reader -> M3uParser.parse(reader) { import.add(M3uParser.kindOf(it), it) } }
    }

    /**
     * GETs [url], sending the validators of [previous] when it was made for the same request.
     * Null when the server says the playlist is not modified.
     */
    private fun download(url: String, previous: StoredPlaylistCache?): Pair<ByteArray, StoredPlaylistCache>? {
        val fingerprint = fingerprint(url)
        val request = Request.Builder().url(url).apply {
            if (previous != null && previous.requestFingerprint == fingerprint) {
                previous.eTag?.let { header("If-None-Match", it) }
                previous.lastModified?.let { header("If-Modified-Since", it) }
            }
        }.build()
        try {
            client.newCall(request).execute().use { response ->
                if (response.code == 304) return null
                if (!response.isSuccessful) throw SourceRepositoryException("The playlist server answered HTTP ${response.code}.")
                val bytes = limited(response.body.byteStream()).use { it.readBytes() }
                return bytes to StoredPlaylistCache(fingerprint, response.header("ETag"), response.header("Last-Modified"), sha256(bytes))
            }
        } catch (e: SizeLimitExceededException) {
            throw tooLarge(e)
        } catch (e: IOException) {
            throw SourceRepositoryException("Couldn't reach ${request.url.host}: ${e.message ?: e.javaClass.simpleName}", e)
        }
    }

    private fun tooLarge(e: SizeLimitExceededException) =
        SourceRepositoryException("The playlist is larger than ${e.limit} bytes.", e)

    private fun limited(input: InputStream) =
        LimitedInputStream(input, baseLimitBytes, extendedLimitBytes, SettingsReferenceDispatcher { allowLargePlaylists })

    private fun fingerprint(request: String) = sha256(request.toByteArray())

    private fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

    // The catalog's upkeep and diagnostics (data/network/EpgProgram.kt dispatches to these).

    private val foregroundImports = AtomicInteger()
    private val suppressed = MutableStateFlow(false)
    private val cleaned = MutableStateFlow<Int?>(null)

    /** The database's page size, once read. */
    @Volatile
    var cachedPageSize: Long? = null

    /** The sources being refreshed. */
    val activeSourceRefreshSourceIds: Set<String> get() = refreshes.keys.toSet()

    /** True while a source the user adds is imported: its import goes before the others. */
    val foregroundSyncImportCatalogSuppressed: StateFlow<Boolean> get() = suppressed

    fun importProgress(): SourceCatalogCounts? = progress.value

    /** The programmes the running guide cleanup has deleted so far; null when none runs. */
    fun cleanupProgress(): Int? = cleaned.value

    fun isImportActive(): Boolean = progress.value != null

    fun isRefreshActive(): Boolean = refreshes.isNotEmpty()

    fun isForegroundDeliveryActive(): Boolean = foregroundImports.get() > 0

    fun isHeldForegroundImportActive(): Boolean = isForegroundDeliveryActive() && isImportActive()

    fun performanceSettings(): PerformanceSettings = PerformanceSettings(!PerformanceFeature.PIPELINED_WRITES.isEnabled())

    fun guideCleanupDeleteRowBatchSize(): Int = 500

    /** Writes the database's log into its file. */
    fun flushPendingWork() {
        database.openHelper.writableDatabase.query("PRAGMA wal_checkpoint(PASSIVE)").close()
    }

    /** The database file's size with its log, in bytes; Long.MAX_VALUE when it has no file. */
    fun databaseSizeBytes(): Long =
        database.openHelper.writableDatabase.path?.let { File(it).length() + File("$it-wal").length() } ?: Long.MAX_VALUE

    /** Each source's sync choices (its primary and secondary content). */
    fun syncSnapshot(): Map<String, Pair<Boolean, Boolean>> = contentDao.listSources().associate { it.id to (it.syncPrimary to it.syncSecondary) }

    /** When each source was last refreshed (epoch milliseconds, 0 for never). */
    fun refreshSnapshot(): Map<String, Long> = contentDao.listSources().associate { it.id to it.refreshedAt }

    fun storageSummary(): String {
        val sources = contentDao.listSources()
        val entries = sources.sumOf { source -> CatalogKind.entries.sumOf { contentDao.countItems(source.id, it.key) } }
        return "${sources.size} sources, $entries catalog entries, ${contentDao.countProgrammes()} programmes, ${databaseSizeBytes() shr 20} MiB"
    }

    /**
     * Deletes the programmes that ended before [beforeSeconds], as many rows at a time as
     * [batchSize] gives, and returns how many went.
     */
    fun cleanupGuide(beforeSeconds: Long, batchSize: () -> Any? = EpgProgram(this)): Int {
        var total = 0
        cleaned.value = 0
        try {
            while (true) {
                val limit = batchSize() as Int
                val deleted = contentDao.deleteEndedProgrammes(beforeSeconds, limit)
                total += deleted
                cleaned.value = total
                if (deleted < limit) return total
            }
        } finally {
            cleaned.value = null
        }
    }

    companion object {
        /** The one registry of the sources' kinds, made with this class (SettingsProvider reads it to load the class). */
        @JvmField
        val REGISTRY = SourceRegistry()

        /** Catch-up reaches back a week: older programmes are dropped after each import. */
        const val GUIDE_RETENTION_SECONDS = 7L * 24 * 3600

        /** A numeric PRAGMA's value, or null. */
        @JvmStatic
        fun readPragmaLong(db: SupportSQLiteDatabase, name: String): Long? =
            db.query("PRAGMA $name").use { if (it.moveToFirst()) it.getLong(0) else null }

        /** The writing features this device has on. */
        @JvmStatic
        fun currentPolicy(): Set<PerformanceFeature> = PerformanceFeature.entries.filter { it.isEnabled() }.toSet()
    }
}
