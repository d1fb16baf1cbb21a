/*
 * Checks how TopBarLayoutPolicy, in its non-compact form, places three children found by layoutId
 * in bars of two widths. place sets up an activity at mdpi, where 1 dp is 1 px. It records each
 * child's x and width through onPlaced, then idles the main looper so layout runs before the map
 * is returned.
 */
package com.jalvarix.zeroandroid.ui.components

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "mdpi")
class TopBarLayoutPolicyTest {
    /** Lays out a leading group of 80, tabs of 200 and actions of 120 in a bar; returns each child's x and width. */
    private fun place(barWidth: Int): Map<String, Pair<Int, Int>> {
        // Filled by the onPlaced callbacks during layout.
        val placed = mutableMapOf<String, Pair<Int, Int>>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            Layout(
                content = {
                    for ((name, width) in listOf("leading" to 80, "tabs" to 200, "actions" to 120)) {
                        // Each box carries a desktop-top-bar: id the policy finds it by, and a
                        // fixed width with a height of 20.
                        Box(
                            Modifier.layoutId("desktop-top-bar:$name").size(width.dp, 20.dp)
                                .onPlaced { placed[name] = it.positionInParent().x.toInt() to it.size.width },
                        )
                    }
                },
                modifier = Modifier.requiredSize(barWidth.dp, 48.dp),
                measurePolicy = TopBarLayoutPolicy(isCompact = false),
            )
        }
        // Idling runs composition and layout; without it the map would come back empty.
        shadowOf(Looper.getMainLooper()).idle()
        return placed
    }

    @Test fun tabsAreCentredAndShrinkBeforeTheActions() {
        // At 600 the tabs keep 200 and sit centred at (600 − 200) / 2 = 200, with the actions
        // flush right at 600 − 120 = 480. At 400 the tabs start at 80 + 16 = 96 and the actions at
        // 96 + 168 + 16 = 280, ending at 400.
        assertEquals(mapOf("leading" to (0 to 80), "tabs" to (200 to 200), "actions" to (480 to 120)), place(600))
        // 400 - 80 - 16 - 16 leaves 288: the actions keep 120 and the tabs get 168 after the leading gap.
        assertEquals(mapOf("leading" to (0 to 80), "tabs" to (96 to 168), "actions" to (280 to 120)), place(400))
    }
}
