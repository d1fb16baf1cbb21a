/*
 * Choreographer frame callback that hands frames to a FrameCallbackOwner. Its behaviour depends on
 * an action code fixed at construction. Action 0 is the start-up path, which can move the owner
 * from WAITING to RUNNING and seed the shared ScrollState. Any other action just forwards the
 * frame.
 */
package app.epg;

import android.view.Choreographer;

public final class FrameCallbackTask implements Choreographer.FrameCallback {
    public final int action;
    public final FrameCallbackOwner owner;

    public FrameCallbackTask(FrameCallbackOwner owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        switch (this.action) {
            case 0:
                // First frame after scheduling: start a pending animation, otherwise go idle.
                FrameCallbackOwner owner = this.owner;
                if (owner.state == RowState2.WAITING) {
                    ScrollState scrollState = owner.scrollState;
                    if (scrollState.pending) {
                        owner.state = RowState2.RUNNING;
                        // Elapsed animation time is measured from this frame's timestamp.
                        owner.startTimeNanos = frameTimeNanos;
                        scrollState.running = true;
                        // Velocity is zeroed before the grid and animator are started.
                        scrollState.velocity = 0.0F;
                        owner.grid.onAnimationStart(scrollState.startKey, scrollState.startRow);
                        owner.animator.start();
                        // The starting frame is dispatched at once, so animation begins on this
                        // frame rather than the next.
                        owner.dispatchFrame(frameTimeNanos);
                        return;
                    }
                }
                // Reached whenever the owner is not WAITING or no scroll is pending. On action 0,
                // a RUNNING owner is therefore also set to IDLE.
                owner.state = RowState2.IDLE;
                return;
            default:
                this.owner.dispatchFrame(frameTimeNanos);
                return;
        }
    }
}
