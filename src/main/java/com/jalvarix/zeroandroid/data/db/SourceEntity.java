package com.jalvarix.zeroandroid.data.db;

import org.jetbrains.annotations.NotNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One playlist source of the catalog. cacheJson holds its StoredPlaylistCache (HTTP validators),
 * largeListJson its StoredM3uLargeList (request fingerprint and Xtream login), payloadJson the
 * extra settings of a source imported from a CSV row, guideUrl the XMLTV guide its playlist or
 * server names.
 */
@Entity(tableName = "sources")
public class SourceEntity {
    @PrimaryKey
    @NotNull
    public String id = "";
    @NotNull
    public String name = "";
    /** A SourceKind name. */
    @NotNull
    public String kind = "";
    public String url;
    public boolean enabled = true;
    public String cacheJson;
    public String largeListJson;
    public String payloadJson;
    public boolean syncPrimary = true;
    public boolean syncSecondary = true;
    public long addedAt;
    public long refreshedAt;
    public String guideUrl;
}
