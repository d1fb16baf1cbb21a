package com.jalvarix.zeroandroid.ui

import androidx.compose.ui.semantics.getOrNull
import com.jalvarix.zeroandroid.AppDriver
import com.jalvarix.zeroandroid.containerFor
import com.jalvarix.zeroandroid.data.db.SourceEntity
import com.jalvarix.zeroandroid.data.entitlements.BillingStandIn
import com.jalvarix.zeroandroid.data.sync.ProviderStateStore
import com.jalvarix.zeroandroid.data.sync.SyncCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import syncserver.SyncServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class SyncSettingsPageTest {
    private val server = SyncServer()
    /**
     * Lazy, so the container is not looked up until a test uses it, after init has stored the
     * server URL.
     */
    private val engine by lazy { containerFor(RuntimeEnvironment.getApplication()).syncManager }

    init {
        // commit writes synchronously, so the URL is in the preferences before any test step runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("zero_sync_state", 0).edit()
            .putString(ProviderStateStore.SERVER_URL_KEY, server.base).commit()
    }

    @After fun stop() {
        // BillingStandIn.paid is set on the object itself, so it is reset here; otherwise a later
        // test would start as paid.
        BillingStandIn.paid = false
        server.close()
    }

    private fun AppDriver.waitUntil(what: String, done: () -> Boolean) {
        // 400 polls, each a 20 ms sleep plus two settled frames; returns as soon as done holds,
        // otherwise throws with what and the current screen texts.
        repeat(400) { if (done()) return; Thread.sleep(20); settle(2) }
        throw AssertionError("$what: ${texts()}")
    }

    private fun AppDriver.waitFor(text: String) = waitUntil("\"$text\" never showed") { texts().any { text in it } }

    /** Opens Settings from the rail and its sync page (down to its row), and waits for the page's first row to take focus. */
    private fun AppDriver.openSyncPage() {
        listOf("DOWN", "DOWN", "ENTER", "RIGHT").forEach(::press)
        moveDownTo("Sync between devices")
        press("ENTER")
        // Focus on nothing or on a rail entry (Sports, Recordings, Settings) means the page has
        // not taken focus yet.
        waitUntil("no row of the page took focus") { focusedText().let { it != null && it !in listOf("Sports", "Recordings", "Settings") } }
    }

    /**
     * Key names separated by single spaces, pressed in order.
     */
    private fun AppDriver.keys(keys: String) = keys.split(' ').forEach(::press)

    @Test fun anUnpaidAppSeesThePaywallAndNoWayToStartSync() {
        val app = AppDriver()
        app.openSyncPage()
        // An unpaid app gets the paywall text and no Start sync row; ENTER on it then answers that
        // Pro can't be bought.
        app.waitFor("It comes with Zero TV Pro.")
        assertFalse(app.texts().any { "Start sync" in it })
        app.press("ENTER")
        app.waitFor("Pro can't be bought here")
    }

    @Test fun theSyncTourOpensFromThePageAndDrawsItsSceneStageByStage() {
        val app = AppDriver()
        app.openSyncPage()
        app.moveDownTo("How sync works")
        app.press("ENTER")
        app.waitFor("1 of 4")
        app.waitFor("Add a device")
        // The steps panel: the stages by title, the stage's text and feature rows.
        app.waitFor("Link your devices")
        app.waitFor("A code to pair")
        app.waitFor("Device added")
        fun sceneDrawn(): Boolean {
            val root = app.activity.window.decorView
            // Draws the whole window into an ARGB bitmap so its pixels can be read.
            val bitmap = android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888)
            root.draw(android.graphics.Canvas(bitmap))
            val accent = android.graphics.Color.rgb(0x5B, 0x9B, 0xFF)
            // Samples every second pixel in each direction and looks for an exact match with the
            // accent colour; a single hit counts as the scene drawn.
            return (0 until bitmap.width step 2).any { x -> (0 until bitmap.height step 2).any { y -> bitmap.getPixel(x, y) == accent } }
        }
        assertTrue(sceneDrawn())
        app.press("ENTER")
        app.waitFor("2 of 4")
        app.waitFor("Change it on one device, and it changes on all of them.")
        app.press("ENTER")
        app.waitFor("3 of 4")
        app.press("ENTER")
        app.waitFor("4 of 4")
        app.waitFor("Sign-ins stay here")
        // Next is Done on the last stage, and closes the tour.
        app.waitFor("Done")
        app.press("ENTER")
        // Closing the tour lands back on the page, where the unpaid paywall text shows again.
        app.waitFor("It comes with Zero TV Pro.")
        assertFalse(app.texts().any { "4 of 4" in it })
    }

    @Test fun anUnreachableSyncServerShowsItsStatusMessage() {
        BillingStandIn.paid = true
        // The space is created while the server is up, then the server is closed so the status
        // check cannot reach it.
        runBlocking { engine.createSpace() }
        server.close()
        val app = AppDriver()
        app.openSyncPage()
        app.waitFor("Check sync status")
        // One row down from the status row and ENTER; the page should then report the unreachable
        // server.
        app.keys("DOWN ENTER")
        app.waitFor("Can't reach the sync server. Check the connection and try again.")
    }

    /** A paid app starts sync on the page, answers the no-playlists notice and opens the category rows. */
    private fun startSyncAndShowItsCategories(): AppDriver {
        BillingStandIn.paid = true
        val app = AppDriver()
        app.openSyncPage()
        app.waitFor("Start sync on this TV")
        app.press("ENTER")
        // With no local playlists, starting sync raises a notice; ENTER answers it and the page
        // then offers Sync now.
        app.waitFor("This TV has no playlists yet")
        app.press("ENTER")
        app.waitFor("Sync now")
        // Two rows down and ENTER shows the category rows, Watch progress among them.
        app.keys("DOWN DOWN ENTER")
        app.waitFor("Watch progress")
        return app
    }

    @Test fun syncStartedOnThePageIsTurnedFullyOnAfterTheConflictQuestionThenTurnedOff() {
        val app = startSyncAndShowItsCategories()
        // Starting sync leaves sync everything off until the conflict question is answered.
        assertFalse(engine.store.syncEverything)
        // The row takes no press while its change still runs.
        Thread.sleep(300)
        app.settle()
        app.press("ENTER")
        app.waitFor("Use this TV's settings for them?")
        app.press("ENTER")
        // Confirming the question turns sync everything on in the store.
        app.waitUntil("sync everything stayed off") { engine.store.syncEverything }
        assertFalse(app.texts().any { "Use this TV's settings" in it })
        // The page drops the category rows once it reads the change; a row focused among them would go with them.
        app.waitUntil("the category rows went") { "Watch progress" !in app.texts() }
        // moveDownTo needs focus back on a page row, not on the rail or nowhere.
        app.waitUntil("a row of the page took focus back") { app.focusedText().let { it != null && it !in listOf("Sports", "Recordings", "Settings") } }
        app.moveDownTo("Turn off sync")
        app.press("ENTER")
        app.waitFor("Its playlists stay.")
        app.press("ENTER")
        app.waitFor("Start sync on this TV")
        // Turning sync off clears the stored state, so state() returns null.
        assertNull(engine.store.state())
    }

    @Test fun aCategoryRowTurnsItsCategoryOffAndBackOn() {
        val app = startSyncAndShowItsCategories()
        Thread.sleep(300)
        app.settle()
        app.moveDownTo("Watch progress")
        // on reads the store; shown reads the text right after the Watch progress label, which
        // holds its On or Off value.
        fun on() = SyncCategory.WATCH_PROGRESS in engine.store.enabledCategories()
        fun shown() = app.texts().let { it.getOrNull(it.indexOf("Watch progress") + 1) }
        assertTrue(on())
        app.press("ENTER")
        // Each press flips the category in the store and the shown value; the wait needs both to
        // agree.
        app.waitUntil("watch progress stayed on") { !on() && shown() == "Off" }
        app.press("ENTER")
        app.waitUntil("watch progress stayed off") { on() && shown() == "On" }
    }

    @Test fun aLocalPlaylistIsAddedToSyncUnlessTheSpaceIsFull() {
        BillingStandIn.paid = true
        val dao = containerFor(RuntimeEnvironment.getApplication()).contentDao
        // Runs a DAO call on the IO dispatcher and blocks for its result.
        fun <T> io(block: () -> T) = runBlocking(Dispatchers.IO) { block() }
        // The local list starts with syncPrimary false; the last step waits for that flag to turn
        // true once it is added.
        io { dao.upsertSource(SourceEntity().apply { id = "0-local"; name = "Local list"; kind = "LOCAL"; url = "/tmp/list.m3u"; syncPrimary = false }) }
        runBlocking { engine.createSpace() }
        val app = AppDriver()
        app.openSyncPage()
        // The space's other playlists come once the page is open (Settings lists each source above it).
        io { repeat(100) { i -> dao.upsertSource(SourceEntity().apply { id = "list$i"; name = "List $i"; kind = "M3U"; url = "http://127.0.0.1:9/$i"; addedAt = 1L + i }) } }
        app.waitFor("Add to sync")
        app.keys("DOWN DOWN DOWN ENTER")
        app.waitFor("A sync space holds up to 100 playlists.")
        // Removing one of the hundred frees a place; the wait for its row to leave the screen
        // comes before ENTER adds the local list.
        io { dao.removeSource("list99") }
        app.waitUntil("the removed playlist stayed listed") { app.texts().none { it.startsWith("List 99") } }
        app.press("ENTER")
        // The !! requires the local source to still exist; the wait ends when its syncPrimary is
        // true.
        app.waitUntil("the playlist was not added") { io { dao.findSource("0-local")!!.syncPrimary } }
    }
}
