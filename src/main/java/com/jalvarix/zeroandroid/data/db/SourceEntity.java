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

    /**
     * A copy of [entity] in the argument form the merged lambdas call (id, name, enabled, syncPrimary,
     * syncSecondary, a fourth flag, url, addedAt, refreshedAt): as in Kotlin's copy, each argument whose
     * bit is set in mask keeps the entity's value. This table has no column for the fourth flag.
     */
    public static SourceEntity copy$default(SourceEntity entity, String id, String name, boolean enabled, boolean syncPrimary,
            boolean syncSecondary, boolean fourthFlag, String url, long addedAt, long refreshedAt, int mask) {
        SourceEntity copy = new SourceEntity();
        copy.id = (mask & 1) != 0 ? entity.id : id;
        copy.name = (mask & 2) != 0 ? entity.name : name;
        copy.enabled = (mask & 4) != 0 ? entity.enabled : enabled;
        copy.syncPrimary = (mask & 8) != 0 ? entity.syncPrimary : syncPrimary;
        copy.syncSecondary = (mask & 16) != 0 ? entity.syncSecondary : syncSecondary;
        copy.url = (mask & 64) != 0 ? entity.url : url;
        copy.addedAt = (mask & 128) != 0 ? entity.addedAt : addedAt;
        copy.refreshedAt = (mask & 256) != 0 ? entity.refreshedAt : refreshedAt;
        copy.kind = entity.kind;
        copy.cacheJson = entity.cacheJson;
        copy.largeListJson = entity.largeListJson;
        copy.payloadJson = entity.payloadJson;
        copy.guideUrl = entity.guideUrl;
        return copy;
    }
}
