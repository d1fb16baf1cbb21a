package com.jalvarix.zeroandroid.data.sync

import com.jalvarix.zeroandroid.data.settings.AppTimeFormat
import com.jalvarix.zeroandroid.data.settings.SettingsRepository
import kotlin.coroutines.Continuation

/**
 * Runs a change of synced settings: the change itself, then the callback that marks it for the
 * next sync. The sync area owns the engine; this is the part onboarding's clock choice needs.
 */
class SyncRepository(val settings: SettingsRepository) {
    /** Names of the synced settings changed since the last sync. */
    val pendingChanges: MutableSet<String> = java.util.Collections.synchronizedSet(LinkedHashSet())

    suspend fun runSynced(change: suspend () -> Unit, onChanged: suspend () -> Unit) {
        change()
        onChanged()
    }
}

/** Writes the chosen clock format. */
class ClockSetAction(
    private val format: AppTimeFormat,
    private val repository: SyncRepository,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        repository.settings.setAppTimeFormat(format)
    }
}

/** Marks the clock format as changed for the next sync. */
class ClockSyncCallback(
    @Suppress("UNUSED_PARAMETER") format: AppTimeFormat,
    private val repository: SyncRepository,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        repository.pendingChanges += "appTimeFormat"
    }
}
