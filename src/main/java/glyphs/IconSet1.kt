package glyphs

import com.jalvarix.zeroandroid.ui.components.solidIcon

/** Placeholder remote-button icons: power (a square) and last channel (a left arrow). */
object IconSet1 {
    private val power by lazy { solidIcon("power", 6f to 6f, 18f to 6f, 18f to 18f, 6f to 18f) }
    private val last by lazy { solidIcon("last-channel", 4f to 12f, 12f to 5f, 12f to 9f, 20f to 9f, 20f to 15f, 12f to 15f, 12f to 19f) }

    @JvmStatic fun icon() = power
    @JvmStatic fun iconAlt() = last
}
