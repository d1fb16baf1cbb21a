/*
 * Inserts a single change record into the owner's database, built from the synced item's metadata
 * and its encrypted change, stamped with the given time as its creation time.
 */
package com.jalvarix.zeroandroid.data.sync

import com.jalvarix.zeroandroid.data.db.ChangeRecord

internal class ChangeRecordWriter(
    private val owner: SyncOwner,
    private val item: SyncItem,
    private val change: ChangeData,
    private val localType: String?,
    private val localId: String?,
    private val now: Long,
) {
    suspend operator fun invoke() {
        val dao = owner.database.changeRecordDao()
        // localType is stored only when localId is present, so a record never carries a local type
        // without an id.
        dao.insert(
            ChangeRecord(
                recordId = item.recordId(),
                kind = item.kind,
                serverId = item.serverId,
                schemaVersion = item.schemaVersion,
                updatedAt = item.updatedAt,
                deletedAt = item.deletedAt,
                encryptedPayload = encodeChangePayload(change.payload, change.iv, change.keyId),
                localType = if (localId == null) null else localType,
                localId = localId,
                createdAt = now,
            )
        )
    }
}
