package app.support;

import java.util.Arrays;

public final class HeaderBytes extends BaseBytes {
    public final byte[] data;

    // The base class gets only the first 25 bytes.
    public HeaderBytes(byte[] data) {
        // copyOfRange zero-pads input shorter than 25 bytes. getBytes returns the full original
        // array.
        super(Arrays.copyOfRange(data, 0, 25));
        this.data = data;
    }

    @Override
    public final byte[] getBytes() {
        return this.data;
    }
}
