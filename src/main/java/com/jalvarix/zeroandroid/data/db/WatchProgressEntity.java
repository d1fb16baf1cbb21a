package com.jalvarix.zeroandroid.data.db;

import org.jetbrains.annotations.NotNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** How far a film or an episode (catalog or episode id) has been watched; times in ms. */
@Entity(tableName = "watch_progress")
public class WatchProgressEntity {
    @PrimaryKey
    @NotNull
    public String id = "";
    public long positionMs;
    public long durationMs;
    public boolean watched;
    public long updatedAt;
}
