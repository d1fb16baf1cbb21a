/*
 * Checks that adding a source also prunes the programme guide. An in-memory Room database is
 * seeded with programmes that ended eight days ago, one day ago and an hour from now; a
 * SourceRepository over it then adds a local playlist, and the test counts the programmes left and
 * checks that no cleanup is still reported.
 */
package com.jalvarix.zeroandroid.sources

import androidx.room.Room
import com.jalvarix.zeroandroid.data.db.ProgrammeEntity
import com.jalvarix.zeroandroid.data.db.ZeroDatabase
import com.jalvarix.zeroandroid.data.sources.SourceRepository
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GuideUpkeepTest {
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    @Test fun anImportDropsTheProgrammesThatEndedMoreThanAWeekAgoInBatches() = runBlocking {
        val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ZeroDatabase::class.java).allowMainThreadQueries().build()
        val now = System.currentTimeMillis() / 1000
        fun programme(end: Long) = ProgrammeEntity().apply { sourceId = "earlier"; channelKey = "news"; startSeconds = end - 3600; endSeconds = end; title = "News" }
        // 1201 programmes that ended eight days ago take three batches of the repository's 500.
        database.contentDao().replaceProgrammes("earlier", List(1201) { programme(now - 8 * 86400) } + programme(now - 86400) + programme(now + 3600))
        val playlist = File.createTempFile("list", ".m3u").apply { writeText("#EXTM3U\n#EXTINF:-1,One\nhttp://127.0.0.1/one.ts\n") }
        // GlobalScope is given to the repository as its scope, hence the opt-in above.
        val repository = SourceRepository(database, OkHttpClient(), GlobalScope)
        repository.addLocalSource("Local", playlist.path)
        assertEquals(2, database.contentDao().countProgrammes())
        // A null progress means no cleanup is reported as running.
        assertEquals(null, repository.cleanupProgress())
    }
}
