package app.epg;

public final class RowUpdateTask implements oc.a_2 {
    public final int action;
    public final EpgGridView2 view;

    public RowUpdateTask(EpgGridView2 epgGridView, int action) {
        this.action = action;
        this.view = epgGridView;
    }

    /**
     * Action 0 refreshes rows with true and any other value resets them. Both return ac.b0.a.
     */
    @Override
    public final Object b() {
        switch (this.action) {
            case 0:
                this.view.refreshRows(true);
                break;
            default:
                this.view.resetRows();
                break;
        }
        return ac.b0.a;
    }
}
