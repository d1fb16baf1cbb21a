/*
 * The Room database declares twelve entity tables in three groups: the catalog with its guides and
 * recordings, the watch state of films and series, and sync. Room generates the abstract DAO
 * getters. The schema is at version 2, and MIGRATION_1_2 carries version-1 databases forward, but
 * only when it is added to the database builder. With exportSchema false, no schema file is
 * written.
 */
package com.jalvarix.zeroandroid.data.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import com.jalvarix.zeroandroid.data.sources.ContentDao;

/** The app's Room database: the playlist sources, their catalog and their guides' programmes. */
@Database(entities = {SourceEntity.class, CatalogItemEntity.class, ProgrammeEntity.class, model.Recording.class,
        // Films and series: watch progress, favourites and offline copies.
        WatchProgressEntity.class, FavoriteEntity.class, DownloadEntity.class,
        // Sync: the space's records, the links of copied sources, the event log, the outbox and its checkpoints.
        ChangeRecordEntity.class, SourceLinkEntity.class, SyncEventRow.class, PendingChange.class, Checkpoint.class},
        version = 2, exportSchema = false)
public abstract class ZeroDatabase extends RoomDatabase {
    public abstract ContentDao contentDao();

    // Sync
    public abstract SyncDao syncDao();

    // ChangeRecordDao wraps these rows so that sync code can pass ChangeRecord values.
    public abstract ChangeRecordRows changeRecordRows();

    // SourceLinkDao wraps these rows and converts between SourceRow and SourceLinkEntity.
    public abstract SourceLinkRows sourceLinkRows();

    /** Version 2 adds the recordings, the films' and series' tables, the sync tables, and the channels' catch-up address. */
    public static final androidx.room.migration.Migration MIGRATION_1_2 = new androidx.room.migration.Migration(1, 2) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
            // Existing catalog rows get NULL here, which matches the nullable catchupSource field.
            db.execSQL("ALTER TABLE `catalog_items` ADD COLUMN `catchupSource` TEXT");
            // When the database opens, Room checks each created table against its entity. A column
            // whose name, type or nullability differs makes opening fail after the migration.
            db.execSQL("CREATE TABLE IF NOT EXISTS `recordings` (`id` TEXT NOT NULL, `sourceId` TEXT NOT NULL, `channelId` TEXT NOT NULL, `channelName` TEXT NOT NULL, `title` TEXT NOT NULL, `startSeconds` INTEGER NOT NULL, `endSeconds` INTEGER NOT NULL, `url` TEXT, `filePath` TEXT NOT NULL, `status` TEXT NOT NULL, `message` TEXT, `bytes` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            // The long fields and the boolean watched field are all stored as INTEGER NOT NULL,
            // which matches the primitive fields of WatchProgressEntity.
            db.execSQL("CREATE TABLE IF NOT EXISTS `watch_progress` (`id` TEXT NOT NULL, `positionMs` INTEGER NOT NULL, `durationMs` INTEGER NOT NULL, `watched` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`id` TEXT NOT NULL, `addedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            // The float progress field maps to REAL NOT NULL, and path stays nullable until the
            // copy is complete.
            db.execSQL("CREATE TABLE IF NOT EXISTS `downloads` (`id` TEXT NOT NULL, `seriesId` TEXT NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL, `status` TEXT NOT NULL, `progress` REAL NOT NULL, `path` TEXT, `addedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `sync_change_records` (`recordId` TEXT NOT NULL, `kind` TEXT NOT NULL, `serverId` INTEGER NOT NULL, `schemaVersion` INTEGER NOT NULL, `updatedAt` TEXT, `deletedAt` TEXT, `encryptedPayload` TEXT NOT NULL, `localType` TEXT, `localId` TEXT, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`recordId`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `sync_source_links` (`entityType` TEXT NOT NULL, `scope` TEXT NOT NULL, `remoteId` TEXT NOT NULL, `remoteType` TEXT NOT NULL, `localType` TEXT NOT NULL, `localId` TEXT NOT NULL, `configJson` TEXT NOT NULL, `installedAt` INTEGER NOT NULL, PRIMARY KEY(`entityType`, `scope`, `remoteId`))");
            // This primary key lists the same four columns in the same order as SyncEventRow's
            // primaryKeys.
            db.execSQL("CREATE TABLE IF NOT EXISTS `sync_events` (`code` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `section` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `clientId` TEXT NOT NULL, `appId` TEXT NOT NULL, `type` TEXT NOT NULL, `entityId` TEXT NOT NULL, `detail` TEXT, PRIMARY KEY(`createdAt`, `section`, `entityId`, `type`))");
            // IF NOT EXISTS leaves a table that is already present untouched instead of failing.
            // The composite key matches PendingChange.
            db.execSQL("CREATE TABLE IF NOT EXISTS `sync_pending` (`section` TEXT NOT NULL, `entityId` TEXT NOT NULL, `operation` TEXT NOT NULL, `eventAt` INTEGER NOT NULL, `envelope` TEXT NOT NULL, `payloadHash` TEXT NOT NULL, PRIMARY KEY(`section`, `entityId`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `sync_checkpoints` (`section` TEXT NOT NULL, `entityId` TEXT NOT NULL, `operation` TEXT NOT NULL, `payloadHash` TEXT NOT NULL, PRIMARY KEY(`section`, `entityId`))");
        }
    };
}
