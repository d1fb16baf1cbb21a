package com.jalvarix.zeroandroid

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Not part of the test run: starts the app, presses the keys given in -Dkeys (space-separated;
 * `type:TEXT` types TEXT into the focused field, `wait` waits a second),
 * saves target/screens/NN-key.png after each step and prints the text on screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class AppLauncher {
    @Test fun launch() {
        val app = AppDriver(firstStart = true)
        val keys = System.getProperty("keys").orEmpty().split(' ', ',').filter { it.isNotBlank() }
        fun show(step: Int, name: String) {
            val file = app.screenshot(File("target/screens/%02d-%s.png".format(step, name)))
            println("== $file\n" + app.texts().joinToString("\n"))
        }
        show(0, "start")
        keys.forEachIndexed { i, key ->
            // "type:TEXT" types TEXT into the focused field, "wait" gives background work a second;
            // any other token is a key.
            when {
                key.startsWith("type:") -> app.type(key.removePrefix("type:"))
                key == "wait" -> { Thread.sleep(1000); app.settle() }
                else -> app.press(key)
            }
            show(i + 1, key.substringBefore(':').lowercase())
        }
    }
}
