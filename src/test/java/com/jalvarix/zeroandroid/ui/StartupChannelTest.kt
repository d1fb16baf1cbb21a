/*
 * Checks that the app starts the channel whose id was stored as last played, once a catalog
 * holding that id exists. The setting is edited before the app starts, through a SettingsStore on
 * a throwaway scope. A source with two live items is then written from a joined thread. The test
 * polls the playback controller's session state until a request appears and compares its title.
 */
package com.jalvarix.zeroandroid.ui

import com.jalvarix.zeroandroid.AppDriver
import com.jalvarix.zeroandroid.containerFor
import com.jalvarix.zeroandroid.data.db.CatalogItemEntity
import com.jalvarix.zeroandroid.data.db.SourceEntity
import com.jalvarix.zeroandroid.data.settings.SettingsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class StartupChannelTest {
    @Test fun theLastChannelPlayedStartsOnceTheAppHasBeenUpAMoment() {
        runBlocking {
            // The store gets its own Job so its scope can be cancelled and joined once the edit
            // returns, before the app is created.
            val job = Job()
            SettingsStore(RuntimeEnvironment.getApplication(), CoroutineScope(job + Dispatchers.IO)).edit { it.copy(lastPlayedChannelId = "c2") }
            job.cancelAndJoin()
        }
        val app = AppDriver()
        val container = containerFor(app.activity)
        Thread {
            container.contentDao.upsertSource(SourceEntity().apply { id = "s"; name = "List"; kind = "M3U"; url = "http://127.0.0.1/l.m3u" })
            // Positions follow list order, 0 for c1 and 1 for c2, so the stored id c2 matches the
            // item titled Sport.
            container.contentDao.replaceItems("s", listOf("c1" to "News", "c2" to "Sport").mapIndexed { i, (item, title) ->
                CatalogItemEntity().apply { id = item; sourceId = "s"; kind = "live"; name = title; url = "http://127.0.0.1:9/$item.ts"; position = i }
            })
        }.apply { start(); join() }
        val session = container.playbackController.sessionState
        // Up to 200 polls, each a 10 ms sleep plus five settled frames, stopping at the first
        // non-null request; if none comes, the assertion fails on a null title.
        for (frame in 1..200) { if (session.value.request != null) break; Thread.sleep(10); app.settle(5) }
        assertEquals("Sport", session.value.request?.title)
    }
}
