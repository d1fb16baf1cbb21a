package input

import android.os.SystemClock
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key

/**
 * Paces a held key: the first press of a key is taken, and while it is held its repeats are
 * taken at most every [repeatMs]. [reset] forgets the key held.
 */
class KeyPressTracker(private val repeatMs: Long = 120L) {
    private var lastKey: Long? = null
    private var lastAt = 0L

    fun accept(event: KeyEvent): Boolean {
        val now = SystemClock.uptimeMillis()
        val key = event.key.keyCode
        val repeat = event.nativeKeyEvent.repeatCount > 0 && key == lastKey
        if (repeat && now - lastAt < repeatMs) return false
        lastKey = key
        lastAt = now
        return true
    }

    fun reset() {
        lastKey = null
        lastAt = 0L
    }
}
