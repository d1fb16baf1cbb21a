package app.epg;

import com.jalvarix.zeroandroid.playback.PlaybackView;

public final class PlaybackRefreshTask implements oc.a_2 {
    public final int action;
    public final PlaybackView view;

    public PlaybackRefreshTask(PlaybackView view, int action) {
        this.action = action;
        this.view = view;
    }

    /**
     * Action 0 repaints the view. Any other action casts the renderer to EpgRenderer and returns
     * its state revision.
     */
    @Override
    public final Object b() {
        switch (this.action) {
            case 0:
                this.view.invalidate();
                return ac.b0.a;
            default:
                return ((EpgRenderer) this.view.renderer).state.revision;
        }
    }
}
