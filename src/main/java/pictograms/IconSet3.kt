package pictograms

import com.jalvarix.zeroandroid.ui.components.solidIcon

/** Placeholder remote-button icon: back (a left-pointing triangle). */
object IconSet3 {
    private val back by lazy { solidIcon("back", 4f to 12f, 18f to 4f, 18f to 20f) }

    @JvmStatic fun icon() = back
}
