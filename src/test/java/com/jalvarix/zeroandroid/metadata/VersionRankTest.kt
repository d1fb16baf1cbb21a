/*
 * Adds the same library playlist four times, as sources One to Four, then loads the version
 * options for Zero Show starting from the last source's copy. It expects the copies in the order
 * the playlists were added. loadVersionOptions writes its result into a Compose state that the
 * test reads afterwards.
 */
package com.jalvarix.zeroandroid.metadata

import androidx.compose.runtime.mutableStateOf
import com.jalvarix.zeroandroid.LocalMediaServer
import com.jalvarix.zeroandroid.containerFor
import com.jalvarix.zeroandroid.ui.screens.loadVersionOptions
import kotlinx.coroutines.runBlocking
import model.SeriesSelection
import model.VersionOptions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A series' copies in several playlists are listed in the playlists' order (MediaSource.rank through ValueComparator). */
@RunWith(RobolectricTestRunner::class)
class VersionRankTest {
    @Test fun theVersionsFollowThePlaylistsOrder() = runBlocking(kotlinx.coroutines.Dispatchers.IO) {
        val container = containerFor(RuntimeEnvironment.getApplication())
        // use closes the media server once all four playlists are added, so the later lookups read
        // only what the content store already holds.
        LocalMediaServer().use { media ->
            for (name in listOf("One", "Two", "Three", "Four")) {
                container.sourceRepository.addM3uSource(name, "${media.base}/library.m3u")
                Thread.sleep(5)
            }
        }
        // Selecting the copy from the last source shows that the listed order does not begin with
        // the selected copy.
        val row = container.contentDao.seriesNamed("Zero Show").first { it.sourceId == container.contentDao.listSources().last().id }
        val options = mutableStateOf(VersionOptions.EMPTY)
        loadVersionOptions(true, container, SeriesSelection(row.id, row.name, row.sourceId), options)
        assertEquals(listOf("One", "Two", "Three", "Four"), options.value.versions.map { it.sourceName })
    }
}
