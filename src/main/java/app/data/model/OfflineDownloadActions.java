/*
 * Pairs a required primary OfflineDownloadAction with an optional secondary OfflineAction, giving
 * value equality and hashing over both.
 */
package app.data.model;

public final class OfflineDownloadActions {
    public final OfflineDownloadAction primary;
    public final OfflineAction secondary;

    public OfflineDownloadActions(OfflineDownloadAction offlineDownloadAction, OfflineAction offlineAction) {
        this.primary = offlineDownloadAction;
        this.secondary = offlineAction;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OfflineDownloadActions)) {
            return false;
        }
        OfflineDownloadActions offlineDownloadActions = (OfflineDownloadActions) obj;
        // Both fields are compared by reference with ==, not with equals.
        if (this.primary != offlineDownloadActions.primary) {
            return false;
        }
        return this.secondary == offlineDownloadActions.secondary;
    }

    @Override
    public final int hashCode() {
        // primary must be non-null because its hash is taken directly. A null secondary adds 0, so
        // the hash is then just 31 times the primary hash.
        int hashCode = this.primary.hashCode() * 31;
        OfflineAction offlineAction = this.secondary;
        return hashCode + (offlineAction == null ? 0 : offlineAction.hashCode());
    }

    @Override
    public final String toString() {
        OfflineDownloadAction offlineDownloadAction = this.primary;
        return "OfflineDownloadActions(primary=" + offlineDownloadAction + ", secondary=" + this.secondary + ")";
    }
}
