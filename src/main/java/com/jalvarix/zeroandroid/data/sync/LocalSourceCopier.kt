/*
 * Records, in the source link table, which remote copy a local source id is linked to, replacing
 * any link that points at a different remote id.
 */
package com.jalvarix.zeroandroid.data.sync

import com.jalvarix.zeroandroid.data.db.SourceRow

internal class LocalSourceCopier(
    private val owner: SourceSyncRepository,
    private val localSourceId: String,
    private val copy: SourceCopy,
    private val now: Long,
) {
    suspend operator fun invoke() {
        val dao = owner.database.sourceLinkDao()
        val existing = findSourceRow(dao, localSourceId)
        // A stored link that points at a different remote id is removed before the new one is written.
        if (existing != null && existing.remoteId != copy.remoteId) {
            dao.delete(existing.entityType, existing.scope, existing.remoteId)
        }
        // The entity type and scope are always "source" and "global", matching the keys used by
        // the delete above. A link with the same remote id is overwritten here rather than deleted
        // first, and installedAt is reset to now on each copy.
        dao.upsert(
            SourceRow(
                entityType = "source",
                scope = "global",
                remoteId = copy.remoteId,
                remoteType = copy.remote.type,
                localType = "source",
                localId = localSourceId,
                configJson = encodeSourceConfig(copy.config),
                installedAt = now,
            ),
        )
    }
}
