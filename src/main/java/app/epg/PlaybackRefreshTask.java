/*
 * Kotlin Function0 whose result depends on its action code. Code 0 invalidates the view and
 * returns Unit. Any other code returns the renderer state's revision.
 */
package app.epg;

public final class PlaybackRefreshTask implements kotlin.jvm.functions.Function0 {
    public final int action;
    public final EpgGridView2 view;

    public PlaybackRefreshTask(EpgGridView2 view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                this.view.invalidate();
                return kotlin.Unit.INSTANCE;
            default:
                // The renderer is cast to EpgRenderer, so any other renderer type throws
                // ClassCastException.
                return ((EpgRenderer) this.view.renderer).state.revision;
        }
    }
}
