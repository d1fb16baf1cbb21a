/*
 * Tests catch-up in two ways. A UI test starts from the guide and plays an ended programme of a
 * catch-up channel from its archive address. A plain test checks `catchupUrl` against playlist
 * entries parsed by `M3uParser`. The `GuideServer` is built with 20-second programmes on its first
 * channel, whose past programmes carry a catch-up template. `waitUntil` polls up to 200 times, 50
 * ms apart, settling the UI each time.
 */
package com.jalvarix.zeroandroid.live

import com.jalvarix.zeroandroid.AppDriver
import com.jalvarix.zeroandroid.containerFor
import com.jalvarix.zeroandroid.data.sources.M3uParser
import com.jalvarix.zeroandroid.data.sources.PlaylistEntry
import com.jalvarix.zeroandroid.ui.screens.catchupUrl
import kotlinx.coroutines.runBlocking
import model.Program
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
class CatchupTest {
    /**
     * With `shortSeconds = 20`, News One's programmes last 20 seconds, and its catch-up template
     * asks for `utc` and `utcend`.
     */
    private val server = GuideServer(shortSeconds = 20)
    private var app: AppDriver? = null

    @After fun stop() {
        app?.let {
            containerFor(it.activity).playbackController.release()
            it.controller.pause().stop().destroy()
            it.settle()
        }
        server.close()
    }

    private fun AppDriver.waitUntil(what: String, check: () -> Boolean) {
        repeat(200) {
            if (check()) return
            Thread.sleep(50)
            settle()
        }
        throw AssertionError("$what: " + texts())
    }

    @Test fun anEndedProgrammeOfACatchupChannelPlaysFromItsArchiveFromTheGuide() {
        // `this.app` is needed because the local `app` shadows the field that `stop` reads.
        val app = AppDriver().also { this.app = it }
        val controller = containerFor(app.activity).playbackController
        runBlocking { containerFor(app.activity).sourceRepository.addM3uSource("Demo", server.url) }
        "DOWN DOWN DOWN DOWN ENTER RIGHT".split(' ').forEach(app::press)
        app.waitUntil("the guide has loaded") { app.texts().any { "1 News One · " in it } }
        // Into the guide on News One, whose programme on air is 20 seconds long; left goes to the one before it.
        "RIGHT LEFT ENTER".split(' ').forEach(app::press)
        app.waitUntil("the catch-up plays") { app.texts().any { it.startsWith("Playing") } }
        val item = controller.sessionState.value.request!!
        // The two numbers are pulled out of the `utc` and `utcend` the template filled in.
        val (start, end) = Regex("""/catchup/0\.ts\?utc=(\d+)&utcend=(\d+)$""").find(item.url!!)!!.destructured
        assertEquals("catchup", item.kind)
        // The archive request covers exactly one 20-second programme.
        assertEquals(20L, end.toLong() - start.toLong())
        // The end lies at or before now in epoch seconds, so the programme had already ended.
        assertTrue(end.toLong() <= System.currentTimeMillis() / 1000)
    }

    @Test fun aCatchupAddressIsTheSourcesTemplateOrTheStreamsWithItAppended() {
        fun entry(attributes: String): PlaylistEntry {
            var entry: PlaylistEntry? = null
            // The parser calls back once per entry, and only the single entry is kept.
            M3uParser.parse("#EXTINF:-1 $attributes,News\nhttp://host/live/1.ts\n".reader().buffered()) { entry = it }
            return entry!!
        }
        // Example programme: start 1000, end 1600, so its duration is 600.
        val programme = Program("News", 1_000, 1_600)
        // With "default", the template is the whole address. {utc} becomes 1000, {utcend} 1600,
        // {duration} 600 and {lutc} 2000, the current time passed in.
        assertEquals("http://archive/1?from=1000&to=1600&for=600&now=2000",
            catchupUrl(entry("catchup=\"default\" catchup-source=\"http://archive/1?from={utc}&to={utcend}&for={duration}&now={lutc}\"").catchup!!, programme, 2_000))
        // With "append", the filled template is added to the end of the stream address.
        assertEquals("http://host/live/1.ts?utc=1000", catchupUrl(entry("catchup=\"append\" catchup-source=\"?utc={utc}\"").catchup!!, programme, 2_000))
        // An entry with no catch-up attributes has no catch-up.
        assertEquals(null, entry("tvg-id=\"news\"").catchup)
    }
}
