package com.jalvarix.zeroandroid.data.sync

// Refreshes the categories when the plan includes them, then runs both contract clean-up steps
// on the local store and returns the result of the last one.
private suspend fun contractCleanup(plan: SyncPlan, engine: SyncCoordinator, lease: SyncLease, contracts: List<String>): Any? {
    // Categories are pulled before any contract is deleted.
    if (SyncCategory.CATEGORIES in plan.sections()) engine.pullCategories(lease, recentFirst = false)
    engine.db.syncDao().deleteContracts(contracts)
    // The delete result is discarded; only the prune result is returned.
    return engine.db.syncDao().pruneContracts(contracts)
}
