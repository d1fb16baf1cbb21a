package com.jalvarix.zeroandroid.data.db

// Sync: the records sync reads and writes as Kotlin values; their rows are ChangeRecordEntity and
// SourceLinkEntity (Room's processor reads Java entities only).

/** A record of the sync space as the server handed it: its server id and encrypted payload, and the local row it became. */
data class ChangeRecord(
    val recordId: String,
    val kind: String,
    val serverId: Long,
    val schemaVersion: Int,
    val updatedAt: String?,
    val deletedAt: String?,
    val encryptedPayload: String,
    val localType: String?,
    val localId: String?,
    val createdAt: Long,
)

/** Links a local row to the remote record it was copied from (entity type, scope and remote id). */
data class SourceRow(
    val entityType: String,
    val scope: String,
    val remoteId: String,
    val remoteType: String,
    val localType: String,
    val localId: String,
    val configJson: String,
    val installedAt: Long,
)

/** A programme reminder as sync sees it: [schedule] is its programme's start in epoch milliseconds (0 when unknown). */
data class Reminder(val id: String, val schedule: Long)

/** The space's records stored on this device. */
class ChangeRecordDao(private val rows: ChangeRecordRows) {
    fun insert(record: ChangeRecord) = rows.insert(
        ChangeRecordEntity().apply {
            recordId = record.recordId
            kind = record.kind
            serverId = record.serverId
            schemaVersion = record.schemaVersion
            updatedAt = record.updatedAt
            deletedAt = record.deletedAt
            encryptedPayload = record.encryptedPayload
            localType = record.localType
            localId = record.localId
            createdAt = record.createdAt
        },
    )
}

/** Which local source was copied from which remote one. */
class SourceLinkDao(private val rows: SourceLinkRows) {
    fun delete(entityType: String, scope: String, remoteId: String) = rows.delete(entityType, scope, remoteId)

    fun upsert(row: SourceRow) = rows.upsert(
        SourceLinkEntity().apply {
            entityType = row.entityType
            scope = row.scope
            remoteId = row.remoteId
            remoteType = row.remoteType
            localType = row.localType
            localId = row.localId
            configJson = row.configJson
            installedAt = row.installedAt
        },
    )

    fun byLocalId(localType: String, localId: String): SourceRow? = rows.byLocalId(localType, localId)?.let {
        SourceRow(it.entityType, it.scope, it.remoteId, it.remoteType, it.localType, it.localId, it.configJson, it.installedAt)
    }
}
