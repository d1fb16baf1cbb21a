package com.jalvarix.zeroandroid.data.db;

import org.jetbrains.annotations.NotNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * One entry of a source's catalog: a live channel, a film or a series. A series keeps its
 * seasons as JSON (SeriesSeasonItem list).
 */
@Entity(tableName = "catalog_items", indices = {@Index(value = {"sourceId", "kind"})})
public class CatalogItemEntity {
    @PrimaryKey
    @NotNull
    public String id = "";
    @NotNull
    public String sourceId = "";
    /** "live", "movie" or "series". */
    @NotNull
    public String kind = "";
    @NotNull
    public String name = "";
    public String groupTitle;
    public String url;
    public String logo;
    public String guideId;
    public String seasonsJson;
    /** A live channel's catch-up address template (its programmes' times as {utc}, {utcend}, ...), when its source offers catch-up. */
    public String catchupSource;
    public int position;
}
