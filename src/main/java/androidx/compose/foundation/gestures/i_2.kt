package androidx.compose.foundation.gestures

import androidx.media3.common.Format
import com.jalvarix.zeroandroid.playback.PlaybackDiagnostics
import com.jalvarix.zeroandroid.playback.PlaybackToken

/**
 * The app's merged observation lambda (R8 output filed under this package); kind 12 tells the
 * diagnostics the video format a player switched to.
 */
class i_2(private val diagnostics: PlaybackDiagnostics, private val token: PlaybackToken, private val format: Format, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 12) diagnostics.onDiagnostic(token, "video-format", format.bitrate.toLong(), listOfNotNull(format.sampleMimeType, "${format.width}x${format.height}").joinToString(" "))
    }
}
