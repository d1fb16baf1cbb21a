package com.jalvarix.zeroandroid

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Not part of the test run: starts the app, presses the keys given in -Dkeys (space-separated;
 * `type:TEXT` types TEXT into the focused field, `wait` waits a second, `restart` closes the app and starts it again,
 * `pick:PATH` answers the document picker with a file),
 * saves target/screens/NN-key.png after each step and prints the text on screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class AppLauncher {
    @Test fun launch() {
        // -Dserve=PORT serves a sample playlist and its streams on this machine at that port, and
        // skip segments for its film one port up (the player's skip setting points there),
        // two ports up a playlist with an XMLTV guide (live.GuideServer), whose first channel has
        // 90-second programmes to record, the one on air starting now, and three ports up the sports API.
        val port = System.getProperty("serve")?.toIntOrNull()
        val media = port?.let { LocalMediaServer(it) }
        val guide = port?.let { com.jalvarix.zeroandroid.live.GuideServer(it + 2, shortSeconds = 90) }
        val skip = port?.let { skipservice.SkipSegmentService(mapOf("The Test Film" to mapOf("intro" to "0-8")), port = it + 1) }
        // -Dupdate=PORT serves an update of the app (updater.UpdateServer) and points the OTA setting at
        // its manifest; -Dupdate=PORT/bad-checksum.json at the one with a wrong checksum.
        System.getProperty("update")?.let { spec ->
            com.jalvarix.zeroandroid.updater.UpdateServer(spec.substringBefore('/').toInt())
                .prepareDevice(org.robolectric.RuntimeEnvironment.getApplication(), "/" + spec.substringAfter('/', "update.json"))
        }
        // Three ports up, the sports API with games around now (sports.writeSportsData), which the sports settings point at.
        val sports = port?.let { sportsapi.SportsApiService(com.jalvarix.zeroandroid.sports.writeSportsData(File("target/sports-api")), "demo-key", it + 3) }
        // Four ports up, the lights bridge stand-in with two lights, which the lights setting points at;
        // five up, the port of the app's phone remote server (on once Settings turns it on).
        val bridge = port?.let { lightsbridge.LightsBridgeService(listOf("Left", "Right"), it + 4) }
        bridge?.let {
            val app = org.robolectric.RuntimeEnvironment.getApplication()
            app.getSharedPreferences(com.jalvarix.zeroandroid.data.lights.LightsBridge.PREFS, 0).edit().putString(com.jalvarix.zeroandroid.data.lights.LightsBridge.BRIDGE_URL_KEY, it.base).commit()
            app.getSharedPreferences(com.jalvarix.zeroandroid.data.remote.RemoteServer.PREFS, 0).edit().putInt(com.jalvarix.zeroandroid.data.remote.RemoteServer.PORT_KEY, port + 5).commit()
        }
        // Six ports up, the metadata store and catalog service stand-in (metadataservice.MetadataService), which the
        // metadata settings point at; /films.m3u lists six of its films.
        val metadata = port?.let { metadataservice.MetadataService(com.jalvarix.zeroandroid.metadata.writeMetadataData(File("target/metadata-service")), it + 6) }
        media?.files?.put("/films.m3u", "audio/x-mpegurl" to com.jalvarix.zeroandroid.metadata.filmsPlaylist("${media.base}/movie/film.ts").toByteArray())
        // Seven ports up, the Xtream stand-in (stubs.XtreamStubServer, login user / pass) over /library.m3u,
        // listing a trailer for its series Zero Show.
        media?.let {
            val library = File("target/xtream/library.m3u").apply { parentFile.mkdirs(); writeBytes(it.files.getValue("/library.m3u").second) }
            stubs.XtreamStubServer(library, "user", "pass", trailers = mapOf("Zero Show" to "${it.base}/movie/second.ts")).start(port + 7)
        }
        // -Dlink=URI: the first start gets that link as its VIEW intent, as Android hands it to MainActivity.
        var app = AppDriver(firstStart = true, intent = System.getProperty("link")?.let { android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(it)) })
        metadata?.let {
            app.activity.getSharedPreferences(com.jalvarix.zeroandroid.data.metadata.MetadataServices.PREFS, 0).edit()
                .putString(com.jalvarix.zeroandroid.data.metadata.MetadataServices.METADATA_URL_KEY, it.base)
                .putString(com.jalvarix.zeroandroid.data.metadata.MetadataServices.CATALOG_URL_KEY, it.base).commit()
        }
        skip?.let { app.activity.getSharedPreferences(com.jalvarix.zeroandroid.data.settings.PlayerSettingsReader.PREFS, 0).edit().putString(com.jalvarix.zeroandroid.data.skip.SkipSegmentsClient.BASE_URL_KEY, it.base).commit() }
        sports?.let {
            app.activity.getSharedPreferences(com.jalvarix.zeroandroid.data.sports.SportsApiClient.PREFS, 0).edit()
                .putString(com.jalvarix.zeroandroid.data.sports.SportsApiClient.BASE_URL_KEY, it.base)
                .putString(com.jalvarix.zeroandroid.data.sports.SportsApiClient.API_KEY, "demo-key").commit()
        }
        val keys = System.getProperty("keys").orEmpty().split(' ', ',').filter { it.isNotBlank() }
        fun show(step: Int, name: String) {
            val file = app.screenshot(File("target/screens/%02d-%s.png".format(step, name)))
            println("== $file\n" + app.texts().joinToString("\n"))
            bridge?.state()?.filter { it.on }?.forEach { println("lights bridge: " + bridge.describe(it)) }
        }
        show(0, "start")
        keys.forEachIndexed { i, key ->
            // "type:TEXT" types TEXT into the focused field, "wait" lets a second go by (AppDriver.waitSecond),
            // "restart" closes the activity and starts a new one; any other token is a key.
            when {
                key.startsWith("type:") -> app.type(key.removePrefix("type:"))
                // "remote:KEY" sends KEY (UP, DOWN, LEFT, RIGHT, CENTER, BACK, MENU, PLAY_PAUSE) from a phone to the app's remote server.
                key.startsWith("remote:") -> com.jalvarix.zeroandroid.data.remote.RemoteConnection("127.0.0.1", containerFor(app.activity).remoteServer.port).use { line ->
                    val phone = com.jalvarix.zeroandroid.ui.screens.RemoteKeyHandler(com.jalvarix.zeroandroid.ui.screens.RemoteSession(com.jalvarix.zeroandroid.ui.screens.RemoteSender { line.send(it) }))
                    com.jalvarix.zeroandroid.ui.screens.LambdaDispatcher(16, phone).invoke(com.jalvarix.zeroandroid.data.remote.RemoteCommand(com.jalvarix.zeroandroid.data.remote.RemoteOperation.KEY, com.jalvarix.zeroandroid.data.remote.RemoteKey.valueOf(key.removePrefix("remote:"))))
                    app.settle(); app.settle()
                }
                // "pick:PATH" answers the document picker the app has just opened with the file PATH, as Android's picker would.
                key.startsWith("pick:") -> org.robolectric.Shadows.shadowOf(app.activity).run {
                    val picker = checkNotNull(nextStartedActivityForResult) { "no document picker is open" }
                    receiveResult(picker.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(File(key.removePrefix("pick:")))))
                    app.settle()
                }
                key == "wait" -> app.waitSecond()
                key == "restart" -> { app.controller.pause().stop().destroy(); app = AppDriver(firstStart = true) }
                // "KEY*N" presses KEY N times ("wait*N" lets N seconds go by).
                '*' in key -> repeat(key.substringAfter('*').toInt()) { key.substringBefore('*').let { if (it == "wait") app.waitSecond() else app.press(it) } }
                else -> app.press(key)
            }
            show(i + 1, key.substringBefore(':').lowercase())
        }
    }
}
