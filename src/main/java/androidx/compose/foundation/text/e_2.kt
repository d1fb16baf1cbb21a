package androidx.compose.foundation.text

import android.os.SystemClock
import android.util.Log

/**
 * R8-merged completion handler of the app (not a Compose class). Kind 24 logs when an abandoned
 * LibVLC teardown finally ends, and how long after it was started.
 */
class e_2(private val startedAtMs: Long, private val kind: Int) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (kind != 24) return
        Log.w(
            "LibVlcPlayback",
            "event=libvlc-native-teardown-late-finish elapsedMs=${SystemClock.elapsedRealtime() - startedAtMs} failed=${cause != null}",
        )
    }
}
