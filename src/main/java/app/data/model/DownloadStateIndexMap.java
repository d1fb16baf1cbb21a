/*
 * Builds a table once, at class load, that turns a DownloadState ordinal into a 1-based case
 * number for switch dispatch.
 */
package app.data.model;

// Ordinal lookup table for switches over DownloadState.
public abstract class DownloadStateIndexMap {
    public static final int[] $SwitchMap$app$data$model$DownloadState;

    static {
        // The table is sized by the constant count, so DownloadState needs at least six constants.
        // Slots never assigned stay 0. Each assignment catches only NoSuchFieldError, so any other
        // exception fails class initialization.
        int[] downloadStateMap = new int[DownloadState.values().length];
        try {
            DownloadState downloadState = DownloadState.QUEUED;
            // Ordinal 5 maps to case 1, then ordinals 0, 1, 2, 4 and 3 map to cases 2 to 6; a
            // state of ordinal 4 thus selects case 5.
            downloadStateMap[5] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            DownloadState downloadState = DownloadState.QUEUED;
            downloadStateMap[0] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            DownloadState downloadState = DownloadState.QUEUED;
            downloadStateMap[1] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            DownloadState downloadState = DownloadState.QUEUED;
            downloadStateMap[2] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            DownloadState downloadState = DownloadState.QUEUED;
            downloadStateMap[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            DownloadState downloadState = DownloadState.QUEUED;
            downloadStateMap[3] = 6;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$data$model$DownloadState = downloadStateMap;
    }
}
