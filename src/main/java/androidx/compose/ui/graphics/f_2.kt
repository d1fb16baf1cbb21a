package androidx.compose.ui.graphics

import android.view.View
import com.jalvarix.zeroandroid.playback.LibVlcPlayback
import org.videolan.libvlc.util.VLCVideoLayout

/**
 * R8-merged listener of the app (not a Compose class). Kind 1: the LibVLC video layout coming back
 * on screen refreshes its surfaces; leaving the window drops the output and any pending recovery.
 */
class f_2(private val kind: Int, private val target: Any) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        if (kind == 1) (target as LibVlcPlayback).scheduleLayoutRefresh(v as VLCVideoLayout, "attached to window")
    }

    override fun onViewDetachedFromWindow(v: View) {
        if (kind != 1) return
        val vlc = target as LibVlcPlayback
        vlc.cancelVideoRecovery()
        if (vlc.backgroundLayout === v) vlc.videoOutputReady = false
    }
}
