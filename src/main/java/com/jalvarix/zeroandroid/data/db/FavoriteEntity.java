package com.jalvarix.zeroandroid.data.db;

import org.jetbrains.annotations.NotNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A film or series the viewer marked as a favourite (its catalog id). */
@Entity(tableName = "favorites")
public class FavoriteEntity {
    @PrimaryKey
    @NotNull
    public String id = "";
    public long addedAt;
}
