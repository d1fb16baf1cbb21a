/*
 * Walks the first-run flow to the Xtream playlist form with no panel reachable. It checks that the
 * panel sign-in dialog ends on the signed-out message and a retry button rather than the details
 * form. The dialog's texts are gathered by walking its visible views in child order.
 */
package com.jalvarix.zeroandroid.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalvarix.zeroandroid.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class PanelSignInTest {
    /** The texts of the views that show, in layout order. */
    private fun shown(view: View): List<String> = when {
        // A hidden view hides its whole subtree.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test fun theFirstRunsXtreamFormOpensThePanelSignInWhichShowsItSignedOut() {
        val app = AppDriver(firstStart = true)
        // Welcome, start-up choices, then the Xtream kind on the playlist step.
        listOf("ENTER", "ENTER", "RIGHT", "ENTER").forEach(app::press)
        var texts = emptyList<String>()
        // Polls up to 100 times, 20 ms apart with settles, until the latest showing dialog carries
        // its retry button.
        for (attempt in 1..100) {
            texts = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let(::shown).orEmpty()
            if ("Retry connection" in texts) break
            Thread.sleep(20)
            app.settle(2)
        }
        assertEquals(texts.toString(), listOf("Panel unavailable. Check your connection and retry.", "Retry connection"), texts.takeLast(2))
        assertTrue("Enter your details" !in texts)
    }
}
