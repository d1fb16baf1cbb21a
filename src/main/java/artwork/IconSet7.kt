package artwork

import com.jalvarix.zeroandroid.ui.components.solidIcon

/** Placeholder remote-button icon: rewind (two left triangles). */
object IconSet7 {
    private val rewind by lazy { solidIcon("rewind", 21f to 6f, 12f to 12f, 12f to 6f, 3f to 12f, 12f to 18f, 12f to 12f, 21f to 18f) }

    @JvmStatic fun icon() = rewind
}
