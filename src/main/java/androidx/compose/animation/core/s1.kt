package androidx.compose.animation.core

/**
 * The app's own empty frame callback, filed by the shrinker under a library package: waiting on
 * it with withFrameNanos lets one frame pass (RequestUndoFocus). Kind 23 does nothing with the time.
 */
class s1(private val kind: Int) : (Long) -> Unit {
    override fun invoke(frameTimeNanos: Long) = Unit
}
