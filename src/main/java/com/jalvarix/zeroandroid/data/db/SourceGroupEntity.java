package com.jalvarix.zeroandroid.data.db;

/**
 * A group of a source's channels, as the merged lambdas copy it (data/sources ScreenLambda2 kind 1).
 * Only its copy is called; the catalog keeps no table of groups.
 */
public class SourceGroupEntity {
    public String id = "";
    public String name = "";
    public boolean enabled = true;
    public boolean collapsed;
    public boolean pinned;
    public String sourceId;
    public long updatedAt;

    /** A copy in Kotlin's copy form: each argument whose bit is set in mask keeps the group's value. */
    public static SourceGroupEntity copy$default(SourceGroupEntity group, String id, String name, boolean enabled, boolean collapsed,
            boolean pinned, String sourceId, long updatedAt, int mask) {
        SourceGroupEntity copy = new SourceGroupEntity();
        copy.id = (mask & 1) != 0 ? group.id : id;
        copy.name = (mask & 2) != 0 ? group.name : name;
        copy.enabled = (mask & 4) != 0 ? group.enabled : enabled;
        copy.collapsed = (mask & 8) != 0 ? group.collapsed : collapsed;
        copy.pinned = (mask & 16) != 0 ? group.pinned : pinned;
        copy.sourceId = (mask & 32) != 0 ? group.sourceId : sourceId;
        copy.updatedAt = (mask & 64) != 0 ? group.updatedAt : updatedAt;
        return copy;
    }
}
