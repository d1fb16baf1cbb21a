package com.jalvarix.zeroandroid.data.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import com.jalvarix.zeroandroid.data.sources.ContentDao;

/** The app's Room database: the playlist sources, their catalog and their guides' programmes. */
@Database(entities = {SourceEntity.class, CatalogItemEntity.class, ProgrammeEntity.class, model.Recording.class,
        // Films and series: watch progress, favourites and offline copies.
        WatchProgressEntity.class, FavoriteEntity.class, DownloadEntity.class}, version = 2, exportSchema = false)
public abstract class ZeroDatabase extends RoomDatabase {
    public abstract ContentDao contentDao();

    /** Version 2 adds the recordings, the films' and series' tables, and the channels' catch-up address. */
    public static final androidx.room.migration.Migration MIGRATION_1_2 = new androidx.room.migration.Migration(1, 2) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
            db.execSQL("ALTER TABLE `catalog_items` ADD COLUMN `catchupSource` TEXT");
            db.execSQL("CREATE TABLE IF NOT EXISTS `recordings` (`id` TEXT NOT NULL, `sourceId` TEXT NOT NULL, `channelId` TEXT NOT NULL, `channelName` TEXT NOT NULL, `title` TEXT NOT NULL, `startSeconds` INTEGER NOT NULL, `endSeconds` INTEGER NOT NULL, `url` TEXT, `filePath` TEXT NOT NULL, `status` TEXT NOT NULL, `message` TEXT, `bytes` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `watch_progress` (`id` TEXT NOT NULL, `positionMs` INTEGER NOT NULL, `durationMs` INTEGER NOT NULL, `watched` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`id` TEXT NOT NULL, `addedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `downloads` (`id` TEXT NOT NULL, `seriesId` TEXT NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL, `status` TEXT NOT NULL, `progress` REAL NOT NULL, `path` TEXT, `addedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        }
    };
}
