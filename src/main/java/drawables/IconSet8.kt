package drawables

import com.jalvarix.zeroandroid.ui.components.solidIcon

/** Placeholder remote-button icon: guide (a wide rectangle). */
object IconSet8 {
    private val guide by lazy { solidIcon("guide", 3f to 7f, 21f to 7f, 21f to 17f, 3f to 17f) }

    @JvmStatic fun icon() = guide
}
