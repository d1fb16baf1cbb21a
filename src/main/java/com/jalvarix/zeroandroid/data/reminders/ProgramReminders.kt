package com.jalvarix.zeroandroid.data.reminders

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.data.model.g2_2
import com.jalvarix.zeroandroid.containerFor
import com.jalvarix.zeroandroid.data.settings.ProgramReminderDueAction
import com.jalvarix.zeroandroid.data.settings.SettingsStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json

/** The reminders the user set: preferences "zero_program_reminders", one JSON reminder per id (ReminderLookup reads them). */
class ReminderStore(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("zero_program_reminders", Context.MODE_PRIVATE)

    fun all(): List<g2_2> = prefs.all.values.mapNotNull { value ->
        (value as? String)?.let { runCatching { Json.decodeFromString(g2_2.serializer(), it) }.getOrNull() }
    }

    fun save(reminder: g2_2) = prefs.edit().putString(reminder.a, Json.encodeToString(g2_2.serializer(), reminder)).commit()

    fun remove(id: String) = prefs.edit().remove(id).commit()
}

/**
 * Sets reminders and rings them: each one is saved in [store] and gets an alarm, the reminder lead
 * time (a setting) before its programme starts, that ProgramReminderAlarmReceiver receives.
 */
class ReminderScheduler(private val context: Context, private val settings: SettingsStore) {
    val store = ReminderStore(context)
    private val alarms = context.getSystemService(AlarmManager::class.java)!!

    suspend fun set(reminder: g2_2) {
        store.save(reminder)
        schedule(reminder, leadMinutes())
    }

    /** Rings [reminder] within a minute of its time; a time already past rings at once. */
    fun schedule(reminder: g2_2, leadMinutes: Int) {
        val at = reminder.b * 1000 - leadMinutes * 60_000L
        alarms.setWindow(AlarmManager.RTC_WAKEUP, at, ALARM_WINDOW_MS, alarmIntent(reminder.a, PendingIntent.FLAG_UPDATE_CURRENT)!!)
    }

    fun isScheduled(id: String): Boolean = alarmIntent(id, PendingIntent.FLAG_NO_CREATE) != null

    /** Forgets reminder [id] and its alarm. */
    fun cancel(id: String) {
        alarmIntent(id, PendingIntent.FLAG_NO_CREATE)?.let {
            alarms.cancel(it)
            it.cancel()
        }
        store.remove(id)
    }

    suspend fun leadMinutes(): Int = current().programReminderLeadTime.minutes

    suspend fun dueAction(): ProgramReminderDueAction = current().programReminderDueAction

    private suspend fun current() = settings.let { store ->
        store.refresh()
        store.settings.value
    }

    private fun alarmIntent(id: String, flag: Int): PendingIntent? = PendingIntent.getBroadcast(
        context,
        id.hashCode(),
        Intent(context, ProgramReminderAlarmReceiver::class.java).setData(Uri.fromParts("reminder", id, null)).putExtra("reminder_id", id),
        flag or PendingIntent.FLAG_IMMUTABLE,
    )

    companion object {
        const val ALARM_WINDOW_MS = 60_000L
    }
}

/**
 * Keeps the stored reminders and their alarms in step: a reminder whose programme began longer
 * ago than an alarm may be late is dropped; one without an alarm, or with [sync]'s force every one
 * (alarms do not outlive a restart), is scheduled again.
 */
class ReminderStateSync(private val scheduler: ReminderScheduler) {
    /** Returns how many alarms it scheduled. */
    suspend fun sync(force: Boolean): Int {
        val lead = scheduler.leadMinutes()
        val now = System.currentTimeMillis()
        var scheduled = 0
        for (reminder in scheduler.store.all()) {
            when {
                reminder.b * 1000 + ReminderScheduler.ALARM_WINDOW_MS < now -> scheduler.cancel(reminder.a)
                force || !scheduler.isScheduled(reminder.a) -> {
                    scheduler.schedule(reminder, lead)
                    scheduled++
                }
            }
        }
        return scheduled
    }
}

/** The reminder prompt that the app shows, when an app screen is there to show it (it collects [current]). */
object ReminderPrompts {
    val current = MutableStateFlow<ReminderResponse?>(null)
}

/**
 * Delivers a due reminder as the reminder-due setting says: a notification, or (SWITCH) a prompt
 * in the app that offers its channel, which waits a minute for an answer. With no app screen
 * showing, the prompt is a notification too.
 */
class ReminderDelivery(private val context: Context, private val reminder: g2_2, private val dueAction: ProgramReminderDueAction) {
    /** True when the notification was posted, or the prompt was accepted. */
    suspend fun deliver(): Boolean {
        if (dueAction == ProgramReminderDueAction.SWITCH && ReminderPrompts.current.subscriptionCount.value > 0) {
            val response = ReminderResponse(reminder)
            ReminderPrompts.current.value = response
            try {
                return withTimeoutOrNull(PROMPT_TIMEOUT_MS) { response.outcome.await() as Boolean }
                    ?: false.also { response.resolve(ReminderDecision.DECLINED) }
            } finally {
                ReminderPrompts.current.compareAndSet(response, null)
            }
        }
        return ReminderNotifier.showReminderNotification(context, reminder, null)
    }

    private companion object {
        const val PROMPT_TIMEOUT_MS = 60_000L
    }
}

/** Delivers the reminder whose alarm rang (ProgramReminderAlarmReceiver hands it on), then forgets it. */
class ProgramReminderWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val id = inputData.getString(REMINDER_ID) ?: return Result.failure()
        val reminder = ReminderLookup(applicationContext).find(id) ?: return Result.success()
        val scheduler = containerFor(applicationContext).reminderScheduler
        ReminderDelivery(applicationContext, reminder, scheduler.dueAction()).deliver()
        scheduler.cancel(id)
        return Result.success()
    }

    companion object {
        private const val REMINDER_ID = "reminder_id"

        fun enqueue(context: Context, id: String) {
            WorkManager.getInstance(context).enqueueUniqueWork(
                "program-reminder-$id",
                ExistingWorkPolicy.KEEP,
                OneTimeWorkRequestBuilder<ProgramReminderWorker>().setInputData(workDataOf(REMINDER_ID to id)).build(),
            )
        }
    }
}

/** Schedules every stored reminder's alarm again after the device starts (ReminderBootReceiver). */
class ScheduleRestoreWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        restore(containerFor(applicationContext).reminderStateSync)
        return Result.success()
    }

    suspend fun restore(sync: ReminderStateSync): Int = sync.sync(force = true)

    companion object {
        fun enqueue(context: Context) {
            WorkManager.getInstance(context).enqueueUniqueWork(
                "program-reminder-restore",
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequestBuilder<ScheduleRestoreWorker>().build(),
            )
        }
    }
}

/** BOOT_COMPLETED: the alarms are gone, so ScheduleRestoreWorker sets them again. */
class ReminderBootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) ScheduleRestoreWorker.enqueue(context)
    }
}
