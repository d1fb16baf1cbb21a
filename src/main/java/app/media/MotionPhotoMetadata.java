/*
 * Immutable Media3 metadata entry holding five longs: a photo start position, size and
 * presentation timestamp, plus a video start position and size. equals, hashCode and toString each
 * cover all five fields in declaration order.
 */
package app.media;

import androidx.media3.common.Metadata;

public final class MotionPhotoMetadata implements Metadata.Entry {
    public final long photoStartPosition;
    public final long photoSize;
    public final long photoPresentationTimestampUs;
    public final long videoStartPosition;
    public final long videoSize;

    public MotionPhotoMetadata(
            long photoStartPosition,
            long photoSize,
            long photoPresentationTimestampUs,
            long videoStartPosition,
            long videoSize) {
        this.photoStartPosition = photoStartPosition;
        this.photoSize = photoSize;
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.videoStartPosition = videoStartPosition;
        this.videoSize = videoSize;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses getClass rather than instanceof, so only another MotionPhotoMetadata can match. A
        // null argument returns false before the cast.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        MotionPhotoMetadata other = (MotionPhotoMetadata) obj;
        // Each field is compared with exact long equality, so two entries match only if every
        // offset, size and timestamp is identical.
        return photoStartPosition == other.photoStartPosition
                && photoSize == other.photoSize
                && photoPresentationTimestampUs == other.photoPresentationTimestampUs
                && videoStartPosition == other.videoStartPosition
                && videoSize == other.videoSize;
    }

    @Override
    public int hashCode() {
        // Starts at 17 and, for each field in declaration order, multiplies by 31 and adds Guava's
        // Longs.hashCode, which XORs the high and low 32 bits. Reordering these lines changes the
        // hash. Equal objects still hash alike because equals compares the same five fields.
        int result = 17;
        result = 31 * result + com.google.common.primitives.Longs.hashCode(photoStartPosition);
        result = 31 * result + com.google.common.primitives.Longs.hashCode(photoSize);
        result = 31 * result + com.google.common.primitives.Longs.hashCode(photoPresentationTimestampUs);
        result = 31 * result + com.google.common.primitives.Longs.hashCode(videoStartPosition);
        result = 31 * result + com.google.common.primitives.Longs.hashCode(videoSize);
        return result;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order as name=value pairs separated by commas, with no
        // closing delimiter.
        return "Motion photo metadata: photoStartPosition="
                + photoStartPosition
                + ", photoSize="
                + photoSize
                + ", photoPresentationTimestampUs="
                + photoPresentationTimestampUs
                + ", videoStartPosition="
                + videoStartPosition
                + ", videoSize="
                + videoSize;
    }
}
