package sync;

/** The sync tour's stages, in order: linking a device, a change going round, catching up, and what stays private. CHANGE runs longer in halved mode. */
public enum SyncTourStage {
    LINK,
    CHANGE,
    CATCH_UP,
    PRIVATE;

    public static final kotlin.enums.EnumEntries<SyncTourStage> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
