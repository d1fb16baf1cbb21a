package com.jalvarix.zeroandroid.data.reminders

import android.content.BroadcastReceiver
import android.content.Context
import app.data.model.g2_2
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/** A reminder prompt's answer; a prompt starts PENDING. */
enum class ReminderDecision { PENDING, ACCEPTED, DECLINED }

/** The alarm's work for one reminder: ProgramReminderWorker delivers it. */
class ComposeStates(
    private val receiver: BroadcastReceiver,
    private val context: Context,
    private val reminderId: String?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ProgramReminderWorker.enqueue(context, reminderId ?: return)
    }
}

/** Reads the scheduled reminders: preferences "zero_program_reminders", one JSON reminder per id. */
class ReminderLookup(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("zero_program_reminders", Context.MODE_PRIVATE)

    suspend fun find(id: String): g2_2? = withContext(Dispatchers.IO) {
        prefs.getString(id, null)?.let { runCatching { Json.decodeFromString(g2_2.serializer(), it) }.getOrNull() }
    }
}
