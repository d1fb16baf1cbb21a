package com.jalvarix.zeroandroid.data.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import com.jalvarix.zeroandroid.data.sources.ContentDao;

/** The app's Room database: the playlist sources and their catalog. */
@Database(entities = {SourceEntity.class, CatalogItemEntity.class}, version = 1, exportSchema = false)
public abstract class ZeroDatabase extends RoomDatabase {
    public abstract ContentDao contentDao();
}
