/*
 * Mutable scroll-animation fields with no locking. FrameCallbackTask reads pending, startKey and
 * startRow, and writes running and velocity.
 */
package app.epg;

public final class ScrollState {
    public String startKey;
    public String targetKey;
    public int startRow;
    public boolean pending;
    public boolean cancelled;
    public boolean running;
    public float velocity;
    public float startOffset;
    public float endOffset;
}
