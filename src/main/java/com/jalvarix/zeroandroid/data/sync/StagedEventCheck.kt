/*
 * Decides whether an event can be staged for a local source; the result is true only when staging
 * reports STAGED.
 */
package com.jalvarix.zeroandroid.data.sync

private suspend fun stagedEventCheck(
    stager: SyncStager,
    localSourceId: String,
    section: String,
    context: EventContext,
    eventAt: Long,
): Boolean {
    // A missing source, a resolution error or a lock each return false before staging is tried.
    val resolved = stager.lookupSource(localSourceId, section, context.key, context.scope) ?: return false
    if (resolved.error != null) return false
    if (resolved.locked) return false
    val relatedCategoryId = stager.lookupRecord(localSourceId) ?: return false
    return relatedCategoryId.active && stager.stage(context, relatedCategoryId, section, resolved, eventAt) == SyncStatus.STAGED
}
