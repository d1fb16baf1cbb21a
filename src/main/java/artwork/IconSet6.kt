package artwork

import com.jalvarix.zeroandroid.ui.components.solidIcon

/** Placeholder remote-button icons: menu (three bars as one block) and fast forward (two right triangles). */
object IconSet6 {
    private val menu by lazy { solidIcon("menu", 4f to 6f, 20f to 6f, 20f to 18f, 4f to 18f) }
    private val forward by lazy { solidIcon("fast-forward", 3f to 6f, 12f to 12f, 12f to 6f, 21f to 12f, 12f to 18f, 12f to 12f, 3f to 18f) }

    @JvmStatic fun icon() = menu
    @JvmStatic fun iconAlt() = forward
}
