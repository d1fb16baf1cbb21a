package com.jalvarix.zeroandroid.data.db;

import androidx.room.Entity;
import org.jetbrains.annotations.NotNull;

/** Sync: the row of a ChangeRecord, a record of the sync space stored on this device. */
@Entity(tableName = "sync_change_records", primaryKeys = {"recordId"})
public class ChangeRecordEntity {
    @NotNull
    public String recordId = "";
    @NotNull
    public String kind = "";
    public long serverId;
    public int schemaVersion;
    public String updatedAt;
    public String deletedAt;
    @NotNull
    public String encryptedPayload = "";
    public String localType;
    public String localId;
    public long createdAt;
}
