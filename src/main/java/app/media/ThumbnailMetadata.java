/*
 * Media3 metadata entry carrying a single presentation time, with value equality and a hash
 * derived from it.
 */
package app.media;

import androidx.media3.common.Metadata;

public final class ThumbnailMetadata implements Metadata.Entry {
    public final long presentationTimeUs;

    public ThumbnailMetadata(long presentationTimeUs) {
        this.presentationTimeUs = presentationTimeUs;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact same class. A null argument returns false before the cast.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        ThumbnailMetadata other = (ThumbnailMetadata) obj;
        return presentationTimeUs == other.presentationTimeUs;
    }

    @Override
    public int hashCode() {
        // Result is 17*31 plus Guava's Longs.hashCode of the time, which XORs its high and low 32
        // bits. For example, a time of 5 hashes to 527 + 5 = 532.
        int result = 17;
        result = 31 * result + com.google.common.primitives.Longs.hashCode(presentationTimeUs);
        return result;
    }

    @Override
    public String toString() {
        return "ThumbnailMetadata: presentationTimeUs=" + presentationTimeUs;
    }
}
