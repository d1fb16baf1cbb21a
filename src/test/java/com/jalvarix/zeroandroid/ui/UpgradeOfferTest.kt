package com.jalvarix.zeroandroid.ui

import com.jalvarix.zeroandroid.AppDriver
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
class UpgradeOfferTest {
    @Test fun unpaidUpgradeShowsThePaywallWhosePurchaseTheStoreCannotTake() {
        val app = AppDriver()
        // Settings, past its 25 rows and the 7 profile rows (no sources yet) to Upgrade.
        listOf("DOWN", "DOWN", "ENTER", "RIGHT").forEach(app::press)
        repeat(32) { app.press("DOWN") }
        app.press("ENTER")
        assertTrue(app.texts().toString(), "Buy in the app store" in app.texts())
        // The billing stand-in answers unpaid: the purchase fails and the paywall stays open.
        app.press("ENTER")
        app.settle()
        assertTrue("Buy in the app store" in app.texts())
        assertFalse("Thank you: Zero TV Pro is yours." in app.texts())
        listOf("RIGHT", "ENTER").forEach(app::press)
        assertFalse("Buy in the app store" in app.texts())
        assertTrue("Upgrade" in app.texts())
    }
}
