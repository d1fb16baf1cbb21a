package com.jalvarix.zeroandroid.data.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import com.jalvarix.zeroandroid.data.sources.ContentDao;

/** The app's Room database: the playlist sources, their catalog and their guides' programmes. */
@Database(entities = {SourceEntity.class, CatalogItemEntity.class, ProgrammeEntity.class,
        // Sync: the space's records, the links of copied sources, the event log, the outbox and its checkpoints.
        ChangeRecordEntity.class, SourceLinkEntity.class, SyncEventRow.class, PendingChange.class, Checkpoint.class},
        version = 2, exportSchema = false)
public abstract class ZeroDatabase extends RoomDatabase {
    public abstract ContentDao contentDao();

    // Sync
    public abstract SyncDao syncDao();

    public abstract ChangeRecordRows changeRecordRows();

    public abstract SourceLinkRows sourceLinkRows();
}
