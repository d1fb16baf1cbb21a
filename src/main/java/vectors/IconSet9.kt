package vectors

import com.jalvarix.zeroandroid.ui.components.solidIcon

/** Placeholder remote-button icon: audio track (a speaker). */
object IconSet9 {
    private val audio by lazy { solidIcon("audio-track", 4f to 9f, 9f to 9f, 15f to 4f, 15f to 20f, 9f to 15f, 4f to 15f) }

    @JvmStatic fun icon() = audio
}
