/*
 * Metadata entry interface exposing readiness, a video start position, a title object and video
 * size.
 */
package app.media;

import metadata.FrameCallbackOwner;
import metadata.MetadataEntry;

public interface MotionPhotoInfo extends MetadataEntry {
    boolean isReady();
    
    long getVideoStartPositionUs();

    FrameCallbackOwner getTitle();

    long getVideoSizeBytes();
}
