package symbols

import com.jalvarix.zeroandroid.ui.components.solidIcon

/** Placeholder remote-button icon: input (a diamond). */
object IconSet2 {
    private val input by lazy { solidIcon("input", 12f to 4f, 20f to 12f, 12f to 20f, 4f to 12f) }

    @JvmStatic fun icon() = input
}
