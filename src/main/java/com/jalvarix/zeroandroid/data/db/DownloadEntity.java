package com.jalvarix.zeroandroid.data.db;

import org.jetbrains.annotations.NotNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An episode's offline copy: id is the episode id; status a DownloadStatus name; progress 0..1
 * (negative while the size is unknown); path the local file once the copy is complete.
 */
@Entity(tableName = "downloads")
public class DownloadEntity {
    @PrimaryKey
    @NotNull
    public String id = "";
    @NotNull
    public String seriesId = "";
    @NotNull
    public String title = "";
    @NotNull
    public String url = "";
    @NotNull
    public String status = "";
    public float progress;
    public String path;
    public long addedAt;
}
