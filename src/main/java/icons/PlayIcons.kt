package icons

import com.jalvarix.zeroandroid.ui.components.solidIcon

/** Placeholder play icon: a right-pointing triangle. */
object PlayIcon {
    private val icon by lazy { solidIcon("play", 7f to 4f, 20f to 12f, 7f to 20f) }

    fun get() = icon
}

fun playIcon() = PlayIcon.get()

/** Placeholder download icon: an arrow pointing down to a bar. */
val DownloadIcon by lazy { solidIcon("download", 10f to 3f, 14f to 3f, 14f to 11f, 18f to 11f, 12f to 18f, 6f to 11f, 10f to 11f) }
