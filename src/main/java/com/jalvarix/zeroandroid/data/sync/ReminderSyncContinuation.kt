package com.jalvarix.zeroandroid.data.sync

import com.jalvarix.zeroandroid.data.db.Checkpoint
import com.jalvarix.zeroandroid.data.db.PendingChange
import com.jalvarix.zeroandroid.data.db.Reminder
import com.jalvarix.zeroandroid.data.db.SyncEventRow
import java.time.Instant

/**
 * Pushes an upsert of the reminder intent unless an upsert is already checkpointed or a change is
 * pending, then records a local "program_reminder" event for the reminder.
 */
internal suspend fun reminderSyncPush(
    checkpoint: Checkpoint?, pending: PendingChange?, reminder: Reminder,
    stops: Stops, engine: SyncEngine, portable: PortableSource, syncSpaceId: String, state: SyncState,
) {
    // A null checkpoint counts as not upserted, so the push runs unless a change is pending.
    if (checkpoint?.operation != "upsert" && pending == null) {
        // next is in epoch milliseconds; 0 becomes entityUpdatedAt "1970-01-01T00:00:00Z".
        val next = ReminderTiming.nextTrigger(reminder.schedule, stops)
        engine.pushChange(
            eventAt = next,
            section = "reminder_intent", entityId = portable.deviceId, clientId = portable.clientId,
            appId = portable.appId, operation = "upsert", entityUpdatedAt = Instant.ofEpochMilli(next).toString(),
            syncGroup = syncSpaceId, seed = state.seed, payload = portable.payload,
        )
    }
    // Recorded even when the push was skipped.
    engine.db.syncDao().insertEvent(
        SyncEventRow(80 * 4, System.currentTimeMillis(), "reminder_intent",
            portable.deviceId, portable.clientId, portable.appId, "program_reminder", reminder.id, null),
    )
}
