package app.data.model;

public interface CatchupSource {
    /**
     * NewCatchup returns its onSaved action here.
     */
    oc.c_2 getOnSaved();
}
