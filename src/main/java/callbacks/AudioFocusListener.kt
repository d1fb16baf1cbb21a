/*
 * Applies the platform's audio-focus changes to a shared AudioFocusController: each change goes
 * first to its errorListener, then the saved volume, the playRequested flag and focusGranted are
 * updated and the matching sink is called.
 */
package callbacks

import android.media.AudioManager
import com.jalvarix.zeroandroid.playback.AudioFocusController
import kotlin.math.roundToInt

/**
 * Kind 2 answers audio-focus changes for an AudioFocusController: a loss pauses (a transient one
 * remembers to resume), a duck plays at a fifth of the volume, and a gain restores both.
 */
class AudioFocusListener(private val kind: Int, private val controller: AudioFocusController) : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
        // Any other kind ignores every change and reports nothing.
        if (kind != 2) return
        controller.errorListener.accept(focusChange)
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                // Restores only a volume saved by an earlier duck, and clears it so that a second
                // gain restores nothing.
                controller.duckedVolume?.let { volume ->
                    controller.duckedVolume = null
                    controller.volumeCallback.accept(volume)
                }
                if (controller.playRequested) {
                    controller.playRequested = false
                    controller.positionSink()
                }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                val volume = controller.currentVolume
                controller.duckedVolume = volume
                // For example, a saved volume of 7 gives 7 × 0.2 = 1.4, which rounds to 1.
                controller.volumeCallback.accept((volume * 0.2f).roundToInt())
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                // Lets the next gain call positionSink; a full loss clears this flag.
                controller.playRequested = true
                controller.playbackSink()
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                controller.focusGranted = false
                controller.playRequested = false
                controller.playbackSink()
            }
        }
    }
}
