/*
 * This is the local sync event log. SyncDao.insertEvent writes its rows, and recentEvents reads
 * them newest first by createdAt.
 */
package com.jalvarix.zeroandroid.data.db;

import androidx.room.Entity;
import androidx.room.Ignore;
import org.jetbrains.annotations.NotNull;

/** Sync: the local log of sync events: what happened to which entity of which section, from which device and app. */
@Entity(tableName = "sync_events", primaryKeys = {"createdAt", "section", "entityId", "type"})
public class SyncEventRow {
    // This field is not part of the key, so an event that differs only in code, device, client,
    // app or detail still replaces the earlier row.
    public int code;
    // This value forms the primary key together with section, entityId and type. Two events of one
    // type for the same entity at the same createdAt therefore share a row, and insertEvent's
    // REPLACE keeps the later one.
    public long createdAt;
    @NotNull
    public String section = "";
    @NotNull
    public String deviceId = "";
    @NotNull
    public String clientId = "";
    @NotNull
    public String appId = "";
    @NotNull
    public String type = "";
    @NotNull
    public String entityId = "";
    public String detail;

    public SyncEventRow() {
    }

    // Room ignores this constructor and reads rows through the empty one.
    @Ignore
    public SyncEventRow(int code, long createdAt, @NotNull String section, @NotNull String deviceId, @NotNull String clientId,
            @NotNull String appId, @NotNull String type, @NotNull String entityId, String detail) {
        this.code = code;
        this.createdAt = createdAt;
        this.section = section;
        this.deviceId = deviceId;
        this.clientId = clientId;
        this.appId = appId;
        this.type = type;
        this.entityId = entityId;
        this.detail = detail;
    }
}
