package androidx.activity

import com.jalvarix.zeroandroid.playback.LibVlcPlayback
import org.videolan.libvlc.util.VLCVideoLayout

/**
 * R8-merged runnable of the app (not an AndroidX class). Kind 4 is the LibVLC surface hand-off: if
 * no reset happened since it was posted, the first live frame counts as rendered and the frozen
 * frame fades out.
 */
class m_2(private val vlc: LibVlcPlayback, private val generation: Int, private val layout: VLCVideoLayout, private val kind: Int) : Runnable {
    override fun run() {
        if (kind != 4 || vlc.surfaceGeneration != generation || vlc.videoLayout !== layout) return
        val state = vlc.playbackState.value
        vlc.publishState(state.copy(videoFrameRendered = true, frozenFrame = null), false)
        vlc.startOverlayFade()
    }
}
