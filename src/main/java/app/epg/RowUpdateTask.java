package app.epg;

public final class RowUpdateTask implements kotlin.jvm.functions.Function0 {
    public final int action;
    public final EpgGridView2 view;

    public RowUpdateTask(EpgGridView2 epgGridView, int action) {
        this.action = action;
        this.view = epgGridView;
    }

    /**
     * Action 0 refreshes rows with true and any other value resets them. Both return kotlin.Unit.
     */
    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                this.view.refreshRows(true);
                break;
            default:
                this.view.resetRows();
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
