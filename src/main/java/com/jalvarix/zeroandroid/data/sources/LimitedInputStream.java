/*
 * Caps how many bytes can be read or skipped from a wrapped stream, counting every consumed byte
 * in bytesRead. The cap is the base limit until that many bytes are consumed; after that, the
 * Boolean returned by the policy's dispatch decides whether the extended limit applies. When a
 * read or skip hits the cap, one byte is probed from the underlying stream: if data remains, a
 * SizeLimitExceededException carrying the current limit is thrown, otherwise end of stream is
 * reported. Mark and reset are disabled so the count never moves backwards.
 */
package com.jalvarix.zeroandroid.data.sources;

import com.jalvarix.zeroandroid.data.network.SettingsReferenceDispatcher;
import com.jalvarix.zeroandroid.data.network.SizeLimitExceededException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends FilterInputStream {
    public final long baseLimit;
    /**
     * Bytes consumed through read and skip; checked against currentLimit before each operation.
     */
    public long bytesRead;
    public final long extendedLimit;
    public final SettingsReferenceDispatcher limitPolicy;

    public LimitedInputStream(InputStream inputStream, long baseLimit, long extendedLimit, SettingsReferenceDispatcher limitPolicy) {
        super(inputStream);
        this.baseLimit = baseLimit;
        this.extendedLimit = extendedLimit;
        this.limitPolicy = limitPolicy;
    }

    /** The base limit, or the extended one once the base is reached and the policy allows it. */
    public final long currentLimit() {
        // With base 100 and extended 200, the limit is 100 while fewer than 100 bytes are
        // consumed; at 100 or more it is 200 only if dispatch returns true.
        if (this.bytesRead < this.baseLimit || !((Boolean) this.limitPolicy.dispatch()).booleanValue()) {
            return this.baseLimit;
        }
        return this.extendedLimit;
    }

    /** Throws if the underlying stream still has data past the limit. */
    public final void throwLimitExceeded() throws IOException {
        // The probe consumes a byte; a stream that ends exactly at the limit returns -1 here and
        // no exception is thrown.
        if (this.in.read() >= 0) {
            throw new SizeLimitExceededException(currentLimit());
        }
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int available() throws IOException {
        long available = this.in.available();
        // This can go negative if the policy allowed the extended limit earlier and now refuses
        // it, so it is clamped to 0.
        long currentLimit = currentLimit() - this.bytesRead;
        if (currentLimit < 0) {
            currentLimit = 0;
        }
        // The cast cannot overflow because the minimum never exceeds the int that in.available()
        // returned.
        return (int) Math.min(available, currentLimit);
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final void mark(int readLimit) {
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final boolean markSupported() {
        return false;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read() throws IOException {
        if (this.bytesRead >= currentLimit()) {
            throwLimitExceeded();
            return -1;
        }
        int read = this.in.read();
        if (read < 0) {
            return read;
        }
        this.bytesRead++;
        return read;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final void reset() throws IOException {
        throw new IOException("Mark/reset is not supported.");
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final long skip(long count) throws IOException {
        long skip;
        if (count <= 0) {
            return 0;
        }
        long currentLimit = currentLimit();
        long position = this.bytesRead;
        if (position >= currentLimit) {
            throwLimitExceeded();
            return 0;
        }
        // The request is trimmed to the remaining allowance, for example 5 bytes when the limit is
        // 100, 95 are used and 64 are asked for.
        skip = this.in.skip(Math.min(count, currentLimit - position));
        this.bytesRead += skip;
        return skip;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        long currentLimit = currentLimit();
        long position = this.bytesRead;
        if (position >= currentLimit) {
            throwLimitExceeded();
            return -1;
        }
        // The length is capped the same way as in skip, so a single call cannot read past the
        // limit.
        int read = this.in.read(buffer, offset, (int) Math.min(length, currentLimit - position));
        // Only positive counts are added, so a -1 at end of stream leaves the counter unchanged.
        if (read > 0) {
            this.bytesRead += read;
        }
        return read;
    }
}
