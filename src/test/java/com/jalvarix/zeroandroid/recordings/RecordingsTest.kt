/*
 * Drives the app under Robolectric against a LocalMediaServer to check recordings end to end:
 * recording from the player, listing, playing and deleting a recording, a schedule that fails, and
 * the refresh and cancel paths. Each test first calls start, which builds an AppDriver, keeps it
 * in the app field and stores the server's playlist as the "Demo" M3U source, so channel lookups
 * by name work only after it. DAO calls go through io so they block on Dispatchers.IO, and
 * waitUntil polls the screen while letting it settle. stop tears down playback, the activity and
 * the server after every test.
 */
package com.jalvarix.zeroandroid.recordings

import android.net.Uri
import com.jalvarix.zeroandroid.AppDriver
import com.jalvarix.zeroandroid.LocalMediaServer
import com.jalvarix.zeroandroid.containerFor
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.channels.Channel
import com.jalvarix.zeroandroid.data.db.ProgrammeEntity
import com.jalvarix.zeroandroid.data.sources.CatalogKind
import com.jalvarix.zeroandroid.ui.screens.PlayerEnvironment
import com.jalvarix.zeroandroid.ui.screens.PlayerHostScope
import com.jalvarix.zeroandroid.ui.screens.PlayerPresentation
import com.jalvarix.zeroandroid.ui.screens.RecordingFeedbackJob
import com.jalvarix.zeroandroid.ui.screens.RecordingSourceCollector
import com.jalvarix.zeroandroid.ui.screens.ScreenState
import com.jalvarix.zeroandroid.ui.screens.ScreenStateHolder
import com.jalvarix.zeroandroid.ui.screens.recordingStatusUpdater
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import model.AuthState
import model.Program
import model.Recording
import model.RecordingStatus
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class RecordingsTest {
    /**
     * One server per test instance; stop closes it after each test, whether or not start ran.
     */
    private val server = LocalMediaServer()
    /**
     * Stays null until start runs; stop only tears down an activity when it is set.
     */
    private var app: AppDriver? = null

    /**
     * Playback is released before the activity goes through pause, stop and destroy, and settle
     * lets that teardown finish before the server closes.
     */
    @After fun stop() {
        app?.let { driver ->
            containerFor(driver.activity).playbackController.release()
            driver.controller.pause().stop().destroy()
            driver.settle()
        }
        server.close()
    }

    /**
     * The source is added inside runBlocking, so its channels are stored before the test looks any
     * of them up.
     */
    private fun start(): Pair<AppDriver, AppContainer> {
        val app = AppDriver().also { this.app = it }
        val container = containerFor(app.activity)
        runBlocking { container.sourceRepository.addM3uSource("Demo", "${server.base}/playlist.m3u") }
        return app to container
    }

    /**
     * Matches the exact name among the live entries; first throws NoSuchElementException when no
     * channel has that name.
     */
    private fun channel(container: AppContainer, name: String): Channel = runBlocking { container.channelDao.entries(CatalogKind.LIVE).first { it.name == name } }

    /**
     * Runs a blocking DAO call on the IO dispatcher and waits for its result on the test thread.
     */
    private fun <T> io(block: () -> T): T = runBlocking { withContext(Dispatchers.IO) { block() } }

    /**
     * Tries up to 200 times with 50 ms sleeps, about 10 s plus settling, then fails with the texts
     * on screen so a timeout shows what was shown instead.
     */
    private fun AppDriver.waitUntil(what: String, check: () -> Boolean) {
        repeat(200) {
            if (check()) return
            Thread.sleep(50)
            settle()
        }
        throw AssertionError("$what: " + texts())
    }

    @Test fun theRecordKeyInThePlayerWritesTheProgrammeOnAirToAFileAndMarksItDone() {
        val (app, container) = start()
        val news = channel(container, "Zero News")
        val now = System.currentTimeMillis() / 1000
        // The programme started 60 s ago and ends 3 s from now, so it is on air when the record
        // key is pressed and the recording reaches DONE within waitUntil's window.
        io { container.contentDao.replaceProgrammes(news.sourceId, listOf(ProgrammeEntity().apply { sourceId = news.sourceId; channelKey = "news"; startSeconds = now - 60; endSeconds = now + 3; title = "Evening News" })) }
        container.playbackController.play(news.toMediaItem())
        app.waitUntil("the channel plays") { app.texts().any { it.startsWith("Playing") } }
        app.press("MEDIA_RECORD")
        app.waitUntil("the feedback shows") { "Recording started" in app.texts() }
        assertTrue(app.texts().toString(), app.texts().any { it.startsWith("Evening News is marked for recording. About ") && it.endsWith(" free.") })
        // The id joins the channel id and the programme's start in seconds with "@": a channel
        // "n1" with a start of 1000 gives "n1@1000".
        val id = "${news.id}@${now - 60}"
        app.waitUntil("the recording is done") { io { container.contentDao.findRecording(id) }?.status == RecordingStatus.DONE }
        val file = File(io { container.contentDao.findRecording(id) }.filePath)
        // The file holds the served MPEG-TS as it came.
        assertTrue(file.length() >= 188 * 100)
        // The first 376 bytes, two 188-byte transport packets, must equal the start of the served
        // stream byte for byte.
        assertArrayEquals(LocalMediaServer.transportStream(1_000).copyOf(376), file.readBytes().copyOf(376))
    }

    @Test fun theRecordingsRouteListsARecordingThatPlaysAndIsDeletedWithItsFile() {
        val (app, container) = start()
        // The file is written straight into the scheduler's directory, so a DONE row can point at
        // it without any recording taking place.
        val file = File(container.recordingScheduler.directory, "done.ts").apply { writeBytes(LocalMediaServer.transportStream(3_000)) }
        io { container.contentDao.applyBatch(listOf(recording(container, "done", RecordingStatus.DONE, file))) }
        "DOWN ENTER RIGHT".split(' ').forEach(app::press)
        // The list row joins the channel name and the programme with "  ·  ", and a DONE row reads
        // "Recorded".
        app.waitUntil("the list shows the recording") { "Zero News  ·  " in app.texts().joinToString() && app.texts().any { "Recorded" in it } }
        app.press("ENTER")
        // Pressing ENTER on the row must hand the player a file URI of the recording's path, not a
        // network URL.
        assertEquals(Uri.fromFile(file).toString(), container.playbackController.sessionState.value.request?.url)
        app.waitUntil("the recording plays") { app.texts().any { it.startsWith("Playing") } }
        assertFalse(app.texts().toString(), app.texts().any { it.startsWith("Nothing to play") })
        app.press("BACK")
        "RIGHT ENTER".split(' ').forEach(app::press)
        app.waitUntil("the list is empty") { "No recordings yet." in app.texts() }
        assertFalse(file.exists())
    }

    @Test fun aRecordingOfAnUnreachableStreamFailsWithTheSchedulersReason() {
        val (app, container) = start()
        val gone = channel(container, "Gone Channel")
        val presentation = PlayerPresentation(com.jalvarix.zeroandroid.data.settings.RemoteButtons())
        val now = System.currentTimeMillis() / 1000
        // The job is run directly with a PlayerHostScope, without the player UI; the programme
        // started 10 s ago, which the row's id below repeats.
        runBlocking { RecordingFeedbackJob(PlayerHostScope(PlayerEnvironment(app.activity, container)), gone.id, Program("Late Show", now - 10, now + 60), presentation).run() }
        // The job must have set the feedback; the !! fails the test otherwise.
        val prompt = presentation.feedback.value!!
        val row = io { container.contentDao.findRecording("${gone.id}@${now - 10}") }
        assertEquals("Recording not scheduled", prompt.title)
        assertEquals(RecordingStatus.FAILED, row.status)
        // The stored reason must name the address the scheduler could not reach.
        assertTrue(row.message, "127.0.0.1:9" in row.message)
        // The prompt shows the scheduler's stored message unchanged.
        assertEquals(row.message, prompt.message)
    }

    @Test fun aRefreshReadsEachFileAndStopEndsARecordingOrCancelsASchedule() {
        val (_, container) = start()
        val dir = container.recordingScheduler.directory
        // A RECORDING row whose file already holds 1880 bytes.
        val left = recording(container, "left", RecordingStatus.RECORDING, File(dir, "left.ts").apply { writeBytes(ByteArray(1880)) })
        // Only the path is set; the file is never written.
        val planned = recording(container, "planned", RecordingStatus.SCHEDULED, File(dir, "planned.ts"))
        io { container.contentDao.applyBatch(listOf(left, planned)) }
        // One left recording when the app closed: nothing writes it, so it is done with what its file holds.
        runBlocking { RecordingSourceCollector(container, AuthState.ProviderSource(left.sourceId, "M3U")) }
        // The collector must have taken the byte count from the file's length and marked the row
        // DONE.
        val refreshed = io { container.contentDao.findRecording("left") }
        assertEquals(1880L, refreshed.bytes)
        assertEquals(RecordingStatus.DONE, refreshed.status)
        val state = ScreenState(ScreenStateHolder(container))
        // Running the updater on the SCHEDULED row cancels it, which leaves it IDLE.
        io { runBlocking { recordingStatusUpdater(state, planned) } }
        assertEquals(RecordingStatus.IDLE, io { container.contentDao.findRecording("planned") }.status)
    }

    /**
     * Builds an unsaved Recording on the "Zero News" channel; callers store it with applyBatch.
     */
    private fun recording(container: AppContainer, id: String, status: RecordingStatus, file: File) = Recording().also {
        val news = channel(container, "Zero News")
        it.id = id
        it.sourceId = news.sourceId
        it.channelId = news.id
        it.channelName = news.name
        it.title = "Evening News"
        // It starts 3600 s before now and ends 1800 s later, so it ended half an hour ago.
        it.startSeconds = System.currentTimeMillis() / 1000 - 3600
        it.endSeconds = it.startSeconds + 1800
        it.filePath = file.path
        it.status = status
    }
}
