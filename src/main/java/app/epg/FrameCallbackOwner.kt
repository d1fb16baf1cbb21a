package app.epg

import android.animation.ValueAnimator
import android.view.Choreographer

/**
 * Runs the grid's vertical scroll animations frame by frame: [scrollTo] arms [scrollState] and
 * waits for the next frame (FrameCallbackTask action 0), which starts the animation and the
 * focus fade of [animator]; every later frame (action 1) moves the content on.
 */
internal class FrameCallbackOwner(@JvmField val grid: EpgGridView2) {
    @JvmField var state = RowState2.IDLE
    @JvmField val scrollState = ScrollState()
    @JvmField var startTimeNanos = 0L

    /** Fades the focus ring in while focus scrolls to its row; the renderer reads its value. */
    @JvmField val animator: ValueAnimator = ValueAnimator.ofFloat(0.35f, 1f).apply {
        duration = DURATION_MS
        addUpdateListener { grid.contentView.invalidate() }
    }

    private var lastFrameNanos = 0L

    /** Scrolls the rows to [offset], starting on the next frame; a scroll that runs is re-aimed from where it is. */
    fun scrollTo(offset: Float, key: String, row: Int) {
        scrollState.startOffset = grid.scrollOffset
        scrollState.endOffset = offset
        scrollState.targetKey = key
        scrollState.startKey = key
        scrollState.startRow = row
        scrollState.cancelled = false
        if (state == RowState2.RUNNING) {
            startTimeNanos = lastFrameNanos
            return
        }
        scrollState.pending = true
        if (state != RowState2.WAITING) {
            state = RowState2.WAITING
            Choreographer.getInstance().postFrameCallback(FrameCallbackTask(this, 0))
        }
    }

    /** Stops a scroll where it is. */
    fun cancel() {
        scrollState.cancelled = true
        scrollState.pending = false
    }

    fun dispatchFrame(frameTimeNanos: Long) {
        lastFrameNanos = frameTimeNanos
        val scroll = scrollState
        if (scroll.cancelled) {
            finish()
            return
        }
        val progress = ((frameTimeNanos - startTimeNanos) / (DURATION_MS * 1_000_000f)).coerceIn(0f, 1f)
        // Decelerates: fast at first, easing into the target row.
        val eased = 1f - (1f - progress) * (1f - progress)
        val offset = scroll.startOffset + (scroll.endOffset - scroll.startOffset) * eased
        scroll.velocity = offset - grid.scrollOffset
        grid.scrollOffset = offset
        if (progress >= 1f) {
            finish()
        } else {
            Choreographer.getInstance().postFrameCallback(FrameCallbackTask(this, 1))
        }
    }

    private fun finish() {
        state = RowState2.IDLE
        scrollState.running = false
        scrollState.pending = false
        scrollState.velocity = 0f
    }

    private companion object {
        const val DURATION_MS = 180L
    }
}
