/*
 * Tests two parts of the live screen. The guide must read a section's programmes one page of rows
 * at a time. A source refresh must count the live categories it added. Both tests build a playlist
 * in a temp file of channels grouped ten per group; the second rewrites that file between add and
 * refresh. Data goes into an in-memory Room database through `SourceRepository`.
 */
package com.jalvarix.zeroandroid.live

import androidx.room.Room
import app.data.model.LiveSection
import app.data.model.SectionKind
import app.epg.EpgTimeRange
import com.jalvarix.zeroandroid.data.db.ProgrammeEntity
import com.jalvarix.zeroandroid.data.db.ZeroDatabase
import com.jalvarix.zeroandroid.data.sources.SourceRepository
import com.jalvarix.zeroandroid.ui.screens.LiveGuideState
import com.jalvarix.zeroandroid.ui.screens.LiveState
import com.jalvarix.zeroandroid.ui.screens.categoryCountsLoader
import com.jalvarix.zeroandroid.ui.screens.sequentialDispatcher
import com.jalvarix.zeroandroid.ui.screens.updateLiveState
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import androidx.compose.runtime.mutableStateOf
import model.AuthState
import model.MediaCategory
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
class LiveRowsTest {
    /**
     * Main-thread queries are allowed because the tests call DAOs from `runBlocking` on the test
     * thread.
     */
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ZeroDatabase::class.java).allowMainThreadQueries().build()
    private val repository = SourceRepository(database, OkHttpClient(), GlobalScope)
    private val file = File.createTempFile("live", ".m3u").apply { deleteOnExit() }

    /** A local playlist of [count] channels in groups of ten ("G0", "G1" ...), each with its guide id. */
    private fun playlist(count: Int) = file.writeText("#EXTM3U\n" + (0 until count).joinToString("") { "#EXTINF:-1 tvg-id=\"c$it\" group-title=\"G${it / 10}\",Channel $it\nhttp://127.0.0.1/live/$it.ts\n" })

    @Test fun aSectionsProgrammesAreReadAPageAtATimeAsTheGuideNeedsThem() = runBlocking {
        // 120 channels make the groups G0 to G11.
        playlist(120)
        val id = repository.addLocalSource("Big", file.path).sourceId
        val dao = database.contentDao()
        // Each channel gets one programme from 1000 to 4600, inside the 0 to 7200 range the rows
        // ask for below.
        dao.replaceProgrammes(id, (0 until 120).map { n -> ProgrammeEntity().apply { sourceId = id; channelKey = "c$n"; startSeconds = 1000; endSeconds = 4600; title = "Show $n" } })
        val guide = LiveGuideState(dao) { dao.loadSection(it) }
        val rows = guide.rows(LiveSection("all", SectionKind.ALL_CHANNELS, "All"), EpgTimeRange(0, 7200))
        // The first page has its programmes; a row two pages down has none yet.
        assertTrue(rows.isResolved(49))
        assertFalse(rows.isResolved(100))
        var state = LiveState(rows, 0)
        // These keys cover one page of rows starting at row 100.
        val keys = rows.keys(100, LiveGuideState.PAGE_ROWS)
        // The request is generation 1, and the current-generation supplier also returns 1, so the
        // update is applied from row 100.
        val updated = updateLiveState({ state }, { state = it }, 1, { 1 }, 100, LiveGuideState.PAGE_ROWS, 0, keys, rows.inputsFor(keys), sequentialDispatcher)
        assertEquals(100L, updated?.skip)
        // Row 100 now has its programme, and its number is one-based, so 101.
        assertEquals(listOf("Show 100"), rows.snapshot(1)[100].content?.programmes?.map { it.title })
        assertEquals(101, rows.snapshot(1)[100].content?.number)
        // An update that a later one replaced gives nothing.
        assertNull(updateLiveState({ state }, { state = it }, 1, { 2 }, 0, 1, 0, rows.keys(0, 1), emptyMap(), sequentialDispatcher))
    }

    @Test fun aRefreshCountsTheLiveCategoriesItBrought() = runBlocking {
        val container = com.jalvarix.zeroandroid.containerFor(RuntimeEnvironment.getApplication())
        // First pass: 20 channels make the groups G0 and G1.
        playlist(20)
        val id = container.sourceRepository.addLocalSource("Groups", file.path).sourceId
        // Rewriting the file with 30 channels adds G2, which the refresh picks up.
        playlist(30)
        container.sourceRepository.refreshSource(id)
        val live = mutableStateOf<List<Any?>>(emptyList())
        val newLive = mutableStateOf(0)
        val movies = mutableStateOf(-1)
        // The loader fills the state holders passed to it. `live`, `newLive` and `movies` are the
        // ones checked below.
        categoryCountsLoader(container, AuthState.ProviderSource(id, "LOCAL"), live, newLive, mutableStateOf(emptyList()), mutableStateOf<List<MediaCategory>>(emptyList()), movies, mutableStateOf<List<MediaCategory>>(emptyList()), mutableStateOf(-1))
        assertEquals(listOf("G0", "G1", "G2"), live.value.map { (it as MediaCategory).name })
        // Only G2 arrived with the refresh, so the new-live count is 1.
        assertEquals(1, newLive.value)
        // The movies count is 0.
        assertEquals(0, movies.value)
    }
}
