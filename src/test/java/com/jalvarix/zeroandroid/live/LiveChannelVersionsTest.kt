/*
 * UI test of a live channel that exists in two versions in a `LocalMediaServer` playlist. Playing
 * the version whose stream fails must switch to "Zero News HD" and record the switch. The guide's
 * INFO picker must then list both versions, marking the failed one. Choosing the HD version there
 * must be kept in the database. `waitUntil` polls up to 150 times, 30 ms apart, settling the UI.
 * `stop` releases the player before destroying the activity and closing the server.
 */
package com.jalvarix.zeroandroid.live

import com.jalvarix.zeroandroid.AppDriver
import com.jalvarix.zeroandroid.LocalMediaServer
import com.jalvarix.zeroandroid.containerFor
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class LiveChannelVersionsTest {
    private val server = LocalMediaServer()
    private lateinit var app: AppDriver

    @After fun stop() {
        containerFor(app.activity).playbackController.release()
        app.controller.pause().stop().destroy()
        app.settle()
        server.close()
    }

    private fun waitUntil(what: String, check: () -> Boolean) {
        repeat(150) {
            if (check()) return
            Thread.sleep(30)
            app.settle()
        }
        throw AssertionError("$what: " + app.texts())
    }

    @Test fun aChannelWhoseStreamFailsPlaysItsOtherVersionAndThePickerListsBoth() {
        app = AppDriver()
        val container = containerFor(app.activity)
        // The playlist is loaded straight into the repository rather than through the UI.
        runBlocking { container.sourceRepository.addM3uSource("Backup", "${server.base}/backup.m3u") }
        "DOWN DOWN DOWN DOWN ENTER RIGHT".split(' ').forEach(app::press)
        // The first guide row must show channel 1, Zero News, before any key moves into it.
        waitUntil("the guide has loaded") { app.texts().any { it.startsWith("All channels  ·  1 Zero News") } }
        // OK plays the unreachable stream; once LibVLC's reconnect attempts are used up, the HD version plays.
        "RIGHT ENTER".split(' ').forEach(app::press)
        val controller = container.playbackController
        // Both conditions are required: the request names the HD channel, and the player is
        // actually playing.
        waitUntil("the backup plays") { controller.sessionState.value.request?.title == "Zero News HD" && controller.state.value.isPlaying }
        val switch = container.liveChannelGroups.backups.value.lastSwitch
        // The switch records which channel failed and which one replaced it.
        assertEquals("Zero News" to "Zero News HD", switch?.failedChannelName to switch?.backupChannelName)
        // Back from the player (focus is on the category again), INFO in the guide lists both versions,
        // the failed one marked; OK on the HD one keeps it for the channel.
        "BACK RIGHT INFO".split(' ').forEach(app::press)
        waitUntil("the picker shows") { app.texts().any { it.startsWith("Backup  ·  Zero News HD") } }
        assertTrue(app.texts().toString(), app.texts().contains("Backup  ·  Zero News  ·  failed"))
        // The screenshot of the picker is written under `target/screens`.
        app.screenshot(File("target/screens/test-live-versions.png"))
        "DOWN ENTER".split(' ').forEach(app::press)
        // The original "Zero News" entry is read from the live catalog to get its id.
        val first = runBlocking { container.channelDao.entries(com.jalvarix.zeroandroid.data.sources.CatalogKind.LIVE) }.first { it.name == "Zero News" }
        // The pick is saved once the versions for that id have a picked channel.
        waitUntil("the pick is kept") { runBlocking { container.liveChannelGroups.versions(first.id).pickedChannelId } != null }
        // Resolving the original entry now leads to the HD channel.
        assertEquals("Zero News HD", runBlocking { container.channelDao.firstChannel(container.liveChannelGroups.resolve(first))?.name })
    }
}
