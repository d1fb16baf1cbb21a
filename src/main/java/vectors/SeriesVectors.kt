package vectors

import com.jalvarix.zeroandroid.ui.components.solidIcon

/** Placeholder "play from start" icon: a bar and a left-pointing triangle. */
object RestartIcon {
    private val icon by lazy { solidIcon("restart", 4f to 4f, 7f to 4f, 7f to 11f, 19f to 4f, 19f to 20f, 7f to 13f, 7f to 20f, 4f to 20f) }

    fun get() = icon
}

/** Placeholder "cancel" icon: a cross. */
val CancelIcon by lazy {
    solidIcon("cancel", 5f to 3f, 12f to 10f, 19f to 3f, 21f to 5f, 14f to 12f, 21f to 19f, 19f to 21f, 12f to 14f, 5f to 21f, 3f to 19f, 10f to 12f, 3f to 5f)
}
