package com.jalvarix.zeroandroid.data.sync

/** The sync page's status as the sync state store holds it (ActionDispatcher kind 0). */
class SyncStatusProvider(private val store: ProviderStateStore) {
    fun status(): SyncPageState = store.pageState()
}
