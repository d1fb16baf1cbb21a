// Stand-in for LibVLC's video layout (see ../LibVLC.java): a FrameLayout holding the TextureView
// that the player would draw into, under the id R.id.texture_video that the app looks up.
package org.videolan.libvlc.util;

import android.content.Context;
import android.view.TextureView;
import android.widget.FrameLayout;
import com.jalvarix.playerzero.tv.sideload.R;

public class VLCVideoLayout extends FrameLayout {
    public VLCVideoLayout(Context context) {
        super(context);
        setBackgroundColor(0xFF000000);
        TextureView texture = new TextureView(context);
        texture.setId(R.id.texture_video);
        // Nothing is decoded, so no picture reaches the texture: it stays hidden over the black layout.
        texture.setVisibility(INVISIBLE);
        addView(texture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
