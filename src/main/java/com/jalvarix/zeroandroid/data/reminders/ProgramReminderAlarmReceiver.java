/*
 * Receives a reminder alarm broadcast and does nothing while EntitlementGate.isLocked reports
 * true. Otherwise it hands the reminder_id extra to a ComposeStates job that runs on the IO
 * dispatcher.
 */
package com.jalvarix.zeroandroid.data.reminders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvarix.zeroandroid.data.concurrency.ReceiverCoroutines;
import com.jalvarix.zeroandroid.data.entitlements.EntitlementGate;

import kotlinx.coroutines.Dispatchers;

public final class ProgramReminderAlarmReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, Intent intent) {
        if (EntitlementGate.isLocked(context)) {
            return;
        }
        // getStringExtra yields null when the intent carries no reminder_id, and that null is
        // passed on unchanged.
        final String stringExtra = intent.getStringExtra("reminder_id");
        // Handle the reminder in a coroutine that outlives onReceive
        ReceiverCoroutines.launchAsync(this, Dispatchers.getIO(), new ComposeStates(this, context, stringExtra, null));
    }
}
