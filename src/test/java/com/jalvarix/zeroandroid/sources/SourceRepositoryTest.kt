/*
 * Exercises SourceRepository and the screen helpers around it: conditional refreshes, shared
 * downloads, byte limits, Xtream login, local files, CSV import, enabling, removing stale sources
 * and reading payload settings. repository() builds a repository over this test's in-memory
 * database with a byte limit and an extended one, on GlobalScope; tests that use the application
 * container instead store in that container's database. PlaylistServer serves remote playlists and
 * XtreamStubServer answers as an Xtream server. From PLAYLIST the counts (2, 1, 1) mean two live
 * channels, one film and the episodes of one series.
 */
package com.jalvarix.zeroandroid.sources

import androidx.room.Room
import app.data.model.SourceCatalogCounts
import app.data.model.m4_2
import com.jalvarix.zeroandroid.containerFor
import com.jalvarix.zeroandroid.data.db.ZeroDatabase
import com.jalvarix.zeroandroid.data.sources.PayloadMapLoader
import com.jalvarix.zeroandroid.data.sources.SourceRepository
import com.jalvarix.zeroandroid.data.sources.SourceRepositoryException
import com.jalvarix.zeroandroid.data.sync.SyncContentOptions
import com.jalvarix.zeroandroid.ui.screens.SaveLocalSourceCoroutine
import com.jalvarix.zeroandroid.ui.screens.addCsvSources
import com.jalvarix.zeroandroid.ui.screens.removeStaleSources
import com.jalvarix.zeroandroid.ui.screens.toggleSourceEnabled
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import model.AuthState
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.XtreamStubServer

@RunWith(RobolectricTestRunner::class)
class SourceRepositoryTest {
    /**
     * allowMainThreadQueries lets tests call the DAO straight from the test thread.
     */
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ZeroDatabase::class.java).allowMainThreadQueries().build()

    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun repository(limit: Long = 1 shl 20, extended: Long = limit) = SourceRepository(database, OkHttpClient(), GlobalScope, limit, extended)

    @Test fun aRefreshSendsTheStoredValidatorsAndKeepsTheCatalogWhenNotModified() = runBlocking {
        PlaylistServer(PlaylistServer.PLAYLIST).use { server ->
            val repository = repository()
            // The first download stores the server's ETag; the refresh sends it back, gets a 304
            // and keeps the stored counts.
            val added = repository.addM3uSource("", server.url)
            assertEquals(SourceCatalogCounts(2, 1, 1), added.counts)
            assertEquals(SourceCatalogCounts(2, 1, 1), repository.refreshSource(added.sourceId))
            // Exactly one conditional request: the refresh's.
            assertEquals(1, server.conditionalRequests.get())
            // Keeping the first three lines leaves the header and News One, so the tag changes,
            // the list downloads in full and counts (1, 0, 0).
            server.body = PlaylistServer.PLAYLIST.lines().take(3).joinToString("\n")
            assertEquals(SourceCatalogCounts(1, 0, 0), repository.refreshSource(added.sourceId))
        }
    }

    @Test fun refreshesOfOneSourceThatOverlapShareOneDownload() = runBlocking {
        // Each answer is held 300 ms so the three refreshes below overlap.
        PlaylistServer(PlaylistServer.PLAYLIST, delayMs = 300).use { server ->
            val repository = repository()
            val id = repository.addM3uSource("", server.url).sourceId
            // The new body changes the ETag, so the refresh downloads it in full with a third live
            // channel.
            server.body += "\n#EXTINF:-1,Extra\nhttp://127.0.0.1/live/extra.ts"
            val counts = (1..3).map { async(Dispatchers.IO) { repository.refreshSource(id) } }.awaitAll()
            // Two requests: one for the add and one shared by the three refreshes.
            assertEquals(2, server.requests.get())
            // Every caller gets the shared result with three live channels.
            assertTrue(counts.all { it.liveChannels == 3 })
        }
    }

    @Test fun aPlaylistPastTheByteLimitIsRefusedUnlessLargeListsMayUseTheExtendedLimit() = runBlocking {
        PlaylistServer(PlaylistServer.PLAYLIST).use { server ->
            val repository = repository(limit = 100, extended = 10_000)
            repository.allowLargePlaylists = false
            // PLAYLIST is longer than 100 bytes, and the message names the base limit.
            val error = assertThrows(SourceRepositoryException::class.java) { runBlocking { repository.addM3uSource("", server.url) } }
            assertEquals("The playlist is larger than 100 bytes.", error.message)
            repository.allowLargePlaylists = true
            // With large lists allowed the 10,000-byte limit applies and the import succeeds.
            assertEquals(2, repository.addM3uSource("", server.url).counts.liveChannels)
        }
    }

    @Test fun anXtreamLoginImportsTheStandInServersCatalogAndAWrongPasswordIsRefused() = runBlocking {
        val playlist = File.createTempFile("xtream", ".m3u").apply { writeText(PlaylistServer.PLAYLIST) }
        // The stub serves the playlist file to the user anna with the password secret.
        val stub = XtreamStubServer(playlist, "anna", "secret")
        val url = stub.start()
        try {
            val repository = repository()
            assertEquals(SourceCatalogCounts(2, 1, 1), repository.addXtreamSource("", url, "anna", "secret").counts)
            // A wrong password is refused, with a message naming the user.
            val error = assertThrows(SourceRepositoryException::class.java) { runBlocking { repository.addXtreamSource("", url, "anna", "wrong") } }
            assertEquals("The Xtream server refused the login of anna.", error.message)
        } finally {
            // Stopped in finally so a failing assertion still frees the stub's port.
            stub.stop()
        }
    }

    @Test fun aLocalFileIsImportedAndItsSyncChoiceSaved() = runBlocking {
        val file = File.createTempFile("local", ".m3u").apply { writeText(PlaylistServer.PLAYLIST) }
        // The container's repository is used so that SaveLocalSourceCoroutine and contentDao below
        // share its database.
        val container = containerFor(RuntimeEnvironment.getApplication())
        val added = container.sourceRepository.addLocalSource("", file.path)
        assertEquals(SourceCatalogCounts(2, 1, 1), added.counts)
        // By the assertions below, SyncContentOptions(false, true) is stored as syncPrimary false
        // and syncSecondary true.
        SaveLocalSourceCoroutine(container, added.sourceId, SyncContentOptions(false, true))
        val stored = withContext(Dispatchers.IO) { container.contentDao.findSource(added.sourceId) }
        assertFalse(stored.syncPrimary)
        assertTrue(stored.syncSecondary)
    }

    @Test fun aCsvRowAddsItsSourceWithItsExtraSettings() = runBlocking {
        val playlist = File.createTempFile("local", ".m3u").apply { writeText(PlaylistServer.PLAYLIST) }
        // Kind, name and path, two empty fields, then a proxy address, which the assertions expect
        // in the source's settings under "socks5".
        val csv = File.createTempFile("sources", ".csv").apply { writeText("LOCAL,From CSV,${playlist.path},,,socks5://h:1\n") }
        val repository = repository()
        val added = repository.addCsvSources(csv)
        assertEquals("From CSV" to SourceCatalogCounts(2, 1, 1), added.name to added.counts)
        assertEquals("LOCAL", database.contentDao().findSource(added.sourceId).kind)
        assertEquals(mapOf("socks5" to "socks5://h:1"), repository.sourceSettings(added.sourceId))
        // A quoted field keeps its comma.
        csv.writeText("LOCAL,\"From CSV, quoted\",${playlist.path}\n")
        assertEquals("From CSV, quoted", repository.addCsvSources(csv).name)
    }

    @Test fun aSourceIsDisabledAndEnabledAgain() = runBlocking {
        val container = containerFor(RuntimeEnvironment.getApplication())
        val file = File.createTempFile("local", ".m3u").apply { writeText(PlaylistServer.PLAYLIST) }
        val id = container.sourceRepository.addLocalSource("", file.path).sourceId
        toggleSourceEnabled(container, AuthState.ProviderSource(id, "LOCAL"), false)
        // ProviderSource carries the source id and its kind.
        assertFalse(withContext(Dispatchers.IO) { container.contentDao.findSource(id) }.enabled)
        toggleSourceEnabled(container, AuthState.ProviderSource(id, "LOCAL"), true)
        assertTrue(withContext(Dispatchers.IO) { container.contentDao.findSource(id) }.enabled)
    }

    @Test fun removingStaleSourcesDeletesOnlyThoseAddedAfterTheRecordedSet() = runBlocking {
        val file = File.createTempFile("local", ".m3u").apply { writeText(PlaylistServer.PLAYLIST) }
        val repository = repository()
        val kept = repository.addLocalSource("kept", file.path).sourceId
        // The ref holds the ids recorded before; only sources added after it, here stale, are
        // removed.
        val before = Ref.ObjectRef<Set<String>?>().apply { element = setOf(kept) }
        val stale = repository.addLocalSource("stale", file.path).sourceId
        removeStaleSources(before, database.contentDao())
        assertEquals(listOf(kept), database.contentDao().listSources().map { it.id })
        // The stale source's live items go with it.
        assertEquals(0, database.contentDao().countItems(stale, "live"))
    }

    @Test fun aPayloadIsReadStrictlyThenLenientlyThenAsNothing() {
        val dao = database.contentDao()
        // Strict JSON keeps 8 as a Long.
        assertEquals(mapOf("proxy" to "socks5://h:1", "port" to 8L), PayloadMapLoader(dao, m4_2("""{"proxy":"socks5://h:1","port":8}""")).load())
        // Unquoted keys and values are still read leniently.
        assertEquals(mapOf("proxy" to "direct"), PayloadMapLoader(dao, m4_2("{proxy: direct}")).load())
        // Text that is not JSON gives an empty map rather than an error.
        assertEquals(emptyMap<String, Any?>(), PayloadMapLoader(dao, m4_2("not json")).load())
    }
}
