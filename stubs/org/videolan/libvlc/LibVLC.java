// Stand-in for LibVLC's library handle: the real one loads native libraries that can't load on the
// JVM. It keeps the options it was created with; Media and MediaPlayer do the work.
package org.videolan.libvlc;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class LibVLC {
    public final Context context;
    public final List<String> options;
    private boolean released;

    public LibVLC(Context context, List<String> options) {
        this.context = context.getApplicationContext();
        this.options = new ArrayList<>(options);
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
