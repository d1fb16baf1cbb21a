package app.media;

import decoder.DecoderBuffer;

public final class FrameCounter extends DecoderBuffer {
    /**
     * Starts at zero; nothing in this class ever advances it.
     */
    public long nextSequence;

    public FrameCounter() {
        super(1, 0);
    }
}
