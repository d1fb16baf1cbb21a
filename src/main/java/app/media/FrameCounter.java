/*
 * Media3 decoder input buffer extended with a mutable nextSequence counter.
 */
package app.media;

import androidx.media3.decoder.DecoderInputBuffer;

public final class FrameCounter extends DecoderInputBuffer {
    public long nextSequence;

    public FrameCounter() {
        super(1, 0);
    }
}
