package com.jalvarix.zeroandroid.metadata

import android.content.Intent
import android.net.Uri
import com.jalvarix.zeroandroid.AppDriver
import com.jalvarix.zeroandroid.LocalMediaServer
import com.jalvarix.zeroandroid.containerFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A link that names an entry opens it as the app starts: a film plays, a series opens its details. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class EntryLinkTest {
    private val media = LocalMediaServer()
    private var app: AppDriver? = null

    @After fun stop() {
        // Releases the player before destroying the activity, so playback started by the film link
        // does not outlive the test.
        app?.run { containerFor(activity).playbackController.release(); controller.pause().stop().destroy(); settle() }
        media.close()
    }

    private fun start(name: String): AppDriver {
        app?.run { controller.pause().stop().destroy(); settle() }
        // Uri.encode turns the space in a name such as "Zero Show" into an escape, so the whole
        // name stays inside the name parameter.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("zeroandroid://watch?type=entry&name=" + Uri.encode(name)))
        return AppDriver(intent = link).also { app = it }
    }

    @Test fun aFilmPlaysAndASeriesOpens() {
        val container = containerFor(RuntimeEnvironment.getApplication())
        runBlocking { container.sourceRepository.addM3uSource("Library", "${media.base}/library.m3u") }
        var app = start("second feature")
        app.waitFor("Playing")
        app.waitFor("Second Feature")
        // Releasing playback between the starts keeps the film from still playing when the series
        // link opens.
        container.playbackController.release()
        app = start("Zero Show")
        app.waitFor("Play S1 E1")
    }
}
