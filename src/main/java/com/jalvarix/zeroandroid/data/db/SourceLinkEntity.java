package com.jalvarix.zeroandroid.data.db;

import androidx.room.Entity;
import org.jetbrains.annotations.NotNull;

/** Sync: the row of a SourceRow, the link of a local row to the remote record it was copied from. */
@Entity(tableName = "sync_source_links", primaryKeys = {"entityType", "scope", "remoteId"})
public class SourceLinkEntity {
    @NotNull
    public String entityType = "";
    @NotNull
    public String scope = "";
    @NotNull
    public String remoteId = "";
    @NotNull
    public String remoteType = "";
    @NotNull
    public String localType = "";
    @NotNull
    public String localId = "";
    @NotNull
    public String configJson = "";
    public long installedAt;
}
