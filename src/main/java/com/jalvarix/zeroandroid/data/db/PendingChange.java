/*
 * The sync outbox keeps one row per section and entity: the key is both columns and
 * SyncDao.upsertPending replaces on conflict, so a newer change overwrites the queued one.
 */
package com.jalvarix.zeroandroid.data.db;

import androidx.room.Entity;
import androidx.room.Ignore;
import org.jetbrains.annotations.NotNull;

/** Sync: a change waiting to be pushed; its envelope is the encrypted change as the server takes it. */
@Entity(tableName = "sync_pending", primaryKeys = {"section", "entityId"})
public class PendingChange {
    @NotNull
    public String section = "";
    @NotNull
    public String entityId = "";
    @NotNull
    public String operation = "";
    // SyncDao.pending sorts the outbox by this value in ascending order, so the oldest change
    // comes first.
    public long eventAt;
    @NotNull
    public String envelope = "";
    @NotNull
    public String payloadHash = "";

    public PendingChange() {
    }

    // Room ignores this constructor and builds rows through the empty one.
    @Ignore
    public PendingChange(@NotNull String section, @NotNull String entityId, @NotNull String operation, long eventAt,
            @NotNull String envelope, @NotNull String payloadHash) {
        this.section = section;
        this.entityId = entityId;
        this.operation = operation;
        this.eventAt = eventAt;
        this.envelope = envelope;
        this.payloadHash = payloadHash;
    }
}
