// Stand-in for LibVLC's video-output interface (see stubs/org/videolan/libvlc/LibVLC.java).
package org.videolan.libvlc.interfaces;

/**
 * Lacks LibVLC's attachViews and detachViews.
 */
public interface IVLCVout {
    interface Callback {
        void onSurfacesCreated(IVLCVout vout);

        void onSurfacesDestroyed(IVLCVout vout);
    }

    void addCallback(Callback callback);

    void removeCallback(Callback callback);

    boolean areViewsAttached();
}
