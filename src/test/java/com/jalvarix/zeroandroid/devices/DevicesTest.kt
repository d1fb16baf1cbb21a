/*
 * Robolectric UI tests of the devices section of Settings, on a landscape TV-sized screen. The
 * whole app runs through `AppDriver` key presses. A local `GuideServer` supplies a playlist and
 * streams, and a `LightsBridgeService` offers two lights, "Left" and "Right". `waitUntil` polls a
 * condition, sleeping and settling the UI between tries, and fails with the visible texts.
 * Preferences such as the bridge URL or remote port are written before the app starts so it finds
 * them. Teardown releases the player, destroys the activity, then closes both servers.
 */
package com.jalvarix.zeroandroid.devices

import app.data.model.MediaItem
import com.jalvarix.zeroandroid.AppDriver
import com.jalvarix.zeroandroid.containerFor
import com.jalvarix.zeroandroid.data.lights.LightsBridge
import com.jalvarix.zeroandroid.data.remote.RemoteCommand
import com.jalvarix.zeroandroid.data.remote.RemoteConnection
import com.jalvarix.zeroandroid.data.remote.RemoteKey
import com.jalvarix.zeroandroid.data.remote.RemoteOperation
import com.jalvarix.zeroandroid.data.remote.RemoteServer
import com.jalvarix.zeroandroid.live.GuideServer
import com.jalvarix.zeroandroid.ui.screens.LambdaDispatcher
import com.jalvarix.zeroandroid.ui.screens.RemoteKeyHandler
import com.jalvarix.zeroandroid.ui.screens.RemoteSender
import com.jalvarix.zeroandroid.ui.screens.RemoteSession
import kotlinx.coroutines.runBlocking
import lightsbridge.LightsBridgeService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The devices section of Settings: the smart lights, the phone remote and storage. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class DevicesTest {
    private val guide = GuideServer()
    private val bridge = LightsBridgeService(listOf("Left", "Right"))
    /**
     * The app stays null until a test starts it, so `stop` only tears down an app that exists.
     */
    private var app: AppDriver? = null

    @After fun stop() {
        app?.let {
            containerFor(it.activity).playbackController.release()
            it.controller.pause().stop().destroy()
            it.settle()
        }
        guide.close()
        bridge.close()
    }

    /**
     * Mode 0 is `Context.MODE_PRIVATE`.
     */
    private fun prefs(name: String) = RuntimeEnvironment.getApplication().getSharedPreferences(name, 0)

    private fun AppDriver.waitUntil(what: String, check: () -> Boolean) {
        // 150 tries with 30 ms sleeps gives about 4.5 seconds, plus settling time, before the test
        // fails.
        repeat(150) {
            if (check()) return
            Thread.sleep(30)
            settle()
        }
        throw AssertionError("$what: " + texts())
    }

    @Test fun theLightsScreenTurnsTheLightsOnAndAPlayingChannelSetsBoth() {
        // The bridge address is stored before the app starts.
        prefs(LightsBridge.PREFS).edit().putString(LightsBridge.BRIDGE_URL_KEY, bridge.base).commit()
        val app = AppDriver().also { app = it }
        // Settings from the rail, then down its rows to the devices section's first row.
        listOf("DOWN", "DOWN", "ENTER", "RIGHT").forEach(app::press)
        app.moveDownTo("Smart lights")
        app.press("ENTER")
        // The screen counts the two lights the bridge was built with.
        app.waitUntil("the bridge's lights show") { "2 lights on the bridge" in app.texts() }
        // OK on the first row turns the lights on, which `config.enabled` confirms.
        app.press("ENTER")
        val lights = containerFor(app.activity).lights
        app.waitUntil("the lights are on") { lights.config.value.enabled }
        // OK on the second light shows it alone in the chosen colour.
        listOf("DOWN", "DOWN", "DOWN", "ENTER").forEach(app::press)
        // Index 1 is "Right", and it must be on while "Left" (index 0) stays off.
        app.waitUntil("Right is shown") { bridge.state()[1].on && "Shown" in app.texts() }
        assertTrue(!bridge.state()[0].on)
        app.press("BACK")
        app.waitUntil("the settings list is back") { "Phone remote" in app.texts() }
        // The channel is played directly through the playback controller rather than through the
        // UI.
        containerFor(app.activity).playbackController.play(MediaItem(id = "c0", type = "channel", title = "News One", url = "${guide.base}/live/0.ts"))
        app.waitUntil("both lights follow the channel") { bridge.state().all { it.on } }
        // Both lights get the same described state once a channel plays.
        assertEquals(listOf("Left on #FF9329 white 0 at 80%", "Right on #FF9329 white 0 at 80%"), bridge.state().map(bridge::describe))
    }

    @Test fun aPhonesCommandsMoveTheFocusAndStartAChannel() {
        // Port 0 lets the system pick a free port. The server is enabled before the app starts.
        prefs(RemoteServer.PREFS).edit().putBoolean(RemoteServer.ENABLED_KEY, true).putInt(RemoteServer.PORT_KEY, 0).commit()
        val app = AppDriver().also { app = it }
        val container = containerFor(app.activity)
        runBlocking { container.sourceRepository.addM3uSource("Demo", guide.url) }
        // The test connects to the port the server actually bound, and `use` closes the connection
        // when the block ends.
        RemoteConnection("127.0.0.1", container.remoteServer.port).use { connection ->
            val phone = LambdaDispatcher(16, RemoteKeyHandler(RemoteSession(RemoteSender { connection.send(it) })))
            fun send(keys: String) = keys.split(' ').forEach {
                phone(RemoteCommand(RemoteOperation.KEY, RemoteKey.valueOf(it)))
                // After each key the UI is settled twice before the next key is sent.
                app.settle()
                app.settle()
            }
            // The same key path as the other live tests opens the live guide.
            send("DOWN DOWN DOWN DOWN CENTER RIGHT")
            app.waitUntil("the guide has loaded") { app.texts().any { "News One 3" in it } }
            // One row down from News One is World News, the second channel, which CENTER plays.
            send("RIGHT DOWN CENTER")
        }
        // Playback is checked after the connection has closed.
        app.waitUntil("World News plays") { container.playbackController.sessionState.value.request?.title == "World News" }
    }

    @Test fun thePhoneRemoteRowStartsTheRemotesServerAndStopsIt() {
        // The server is not enabled here, so only the settings row can start it.
        prefs(RemoteServer.PREFS).edit().putInt(RemoteServer.PORT_KEY, 0).commit()
        val app = AppDriver().also { app = it }
        listOf("DOWN", "DOWN", "ENTER", "RIGHT").forEach(app::press)
        app.moveDownTo("Phone remote")
        app.press("ENTER")
        val server = containerFor(app.activity).remoteServer
        // `port` is above 0 while listening, and -1 once stopped (checked below).
        app.waitUntil("the remote's server listens") { server.port > 0 }
        // A socket that connects shows that the server accepts connections.
        java.net.Socket("127.0.0.1", server.port).close()
        // The remotes a phone can pair as show while it listens: the classic one's digit keys, the rockers.
        app.waitUntil("the pairing remotes show") { app.texts().containsAll((0..9).map(Int::toString) + "VOL" + "CH") }
        app.press("ENTER")
        app.waitUntil("the remote's server stopped") { server.port == -1 }
        app.waitUntil("the pairing remotes are gone") { "VOL" !in app.texts() }
    }

    @Test fun theStoragePageClearsTheCacheAndKeepsTheRest() {
        val app = AppDriver().also { app = it }
        // The 4096-byte file in the cache directory is one that "Clear" may remove.
        val cached = java.io.File(app.activity.cacheDir, "images/poster.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(4096)) }
        // The recording sits under `filesDir`, outside the cache.
        val recording = java.io.File(app.activity.filesDir, "recordings/news.ts").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(4096)) }
        listOf("DOWN", "DOWN", "ENTER", "RIGHT").forEach(app::press)
        app.moveDownTo("Storage")
        app.press("ENTER")
        app.waitUntil("the storage page lists the cache") { "Cache" in app.texts() && "Recordings" in app.texts() }
        // One more settle before OK acts on the storage page.
        app.settle()
        app.press("ENTER")
        // The message starts with "Cleared 4", which matches the 4096 bytes written to the cache.
        app.waitUntil("the cache is cleared") { app.texts().any { it.startsWith("Cleared 4") } }
        assertTrue(!cached.exists() && recording.exists())
        // Recordings are only listed: OK there clears nothing.
        listOf("DOWN", "DOWN", "DOWN", "ENTER").forEach(app::press)
        assertTrue(recording.exists())
        app.press("BACK")
        app.waitUntil("the settings list is back") { "Phone remote" in app.texts() }
    }
}
