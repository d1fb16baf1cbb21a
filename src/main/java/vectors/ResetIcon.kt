package vectors

import com.jalvarix.zeroandroid.ui.components.solidIcon

/** Placeholder reset icon: a backward-pointing triangle. */
object ResetIcon {
    private val reset by lazy { solidIcon("reset", 4f to 12f, 20f to 3f, 20f to 21f) }

    @JvmStatic
    fun reset() = reset
}
