package app.input;

/** The key gesture that opened fullscreen, recorded so that its remaining events can be swallowed. */
public final class FullscreenOrigin {
    public final long recordedAtMs;
    public final int keyCode;
    public final long downTimeMs;
    public final int deviceId;
    public final int gestureId;
    public final String origin;

    public FullscreenOrigin(long recordedAtMs, int keyCode, long downTimeMs, int deviceId, int gestureId, String origin) {
        this.recordedAtMs = recordedAtMs;
        this.keyCode = keyCode;
        this.downTimeMs = downTimeMs;
        this.deviceId = deviceId;
        this.gestureId = gestureId;
        this.origin = origin;
    }
}
