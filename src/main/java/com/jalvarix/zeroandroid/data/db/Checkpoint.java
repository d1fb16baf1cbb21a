package com.jalvarix.zeroandroid.data.db;

import androidx.room.Entity;
import androidx.room.Ignore;
import org.jetbrains.annotations.NotNull;

/** Sync: the last change of an entity that reached the server (or came from it), with its payload's hash. */
@Entity(tableName = "sync_checkpoints", primaryKeys = {"section", "entityId"})
public class Checkpoint {
    @NotNull
    public String section = "";
    @NotNull
    public String entityId = "";
    @NotNull
    public String operation = "";
    @NotNull
    public String payloadHash = "";

    public Checkpoint() {
    }

    @Ignore
    public Checkpoint(@NotNull String section, @NotNull String entityId, @NotNull String operation, @NotNull String payloadHash) {
        this.section = section;
        this.entityId = entityId;
        this.operation = operation;
        this.payloadHash = payloadHash;
    }
}
