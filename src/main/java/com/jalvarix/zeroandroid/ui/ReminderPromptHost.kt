/*
 * Runs a one-time start-up step, then draws a reminder card whenever ReminderPrompts.current holds
 * a prompt. The start-up effect calls sync(force = false) first and reads the activity's launch
 * link only after that. The card takes its text from the prompt's reminder. Each button hands a
 * ReminderDecision to the prompt's resolve. The card stays on screen until ReminderPrompts.current
 * changes.
 */
package com.jalvarix.zeroandroid.ui

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.reminders.ReminderDecision
import com.jalvarix.zeroandroid.data.reminders.ReminderPrompts
import com.jalvarix.zeroandroid.ui.components.PromptButton

/**
 * The app shell's side of programme reminders: as the app starts, the reminders' alarms are brought
 * in step (ReminderStateSync) and a reminder notification's link (zeroandroid://watch?type=channel&id=)
 * starts its channel through [playChannel]; while the app shows, a due reminder with the
 * reminder-due setting SWITCH asks here whether to switch to its channel.
 */
@Composable
fun ReminderPromptHost(container: AppContainer, activity: Activity, playChannel: (channelId: String, channelName: String?) -> Unit) {
    // Keyed on Unit, so it runs when the host first enters composition and is not rerun by
    // recomposition.
    LaunchedEffect(Unit) {
        container.reminderStateSync.sync(force = false)
        val link = activity.intent?.data
        if (link?.scheme == "zeroandroid" && link.host == "watch" && link.getQueryParameter("type") == "channel") {
            // A link without an id starts nothing. The name is null because the link carries none.
            link.getQueryParameter("id")?.let { playChannel(it, null) }
        }
    }
    // The lifecycle-aware collection stops following the flow while the host's lifecycle is below
    // STARTED.
    val response by ReminderPrompts.current.collectAsStateWithLifecycle()
    // With no pending prompt the function returns here, so nothing below is composed.
    val prompt = response ?: return
    // Keyed on the prompt, so each new prompt gets its own requester.
    val switch = remember(prompt) { FocusRequester() }
    // requestFocus can throw if the requester is not attached to a focusable node; runCatching
    // keeps that from crashing. In that case the card shows without moving focus.
    LaunchedEffect(prompt) { runCatching { switch.requestFocus() } }
    Box(Modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.TopEnd) {
        // Cancelling every focus exit keeps D-pad focus inside the card, on its two buttons, while
        // the card is shown.
        Column(
            Modifier.width(420.dp).background(Color(0xFF1A2030), RoundedCornerShape(12.dp)).padding(20.dp)
                .focusProperties { onExit = { cancelFocusChange() } }.focusGroup(),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(stringResource(R.string.reminder_prompt_title, prompt.reminder.e), color = Color.White, fontSize = 20.sp)
            Text(stringResource(R.string.notification_reminder_channel, prompt.reminder.d), color = Color(0xFFB8C4D6), fontSize = 16.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                PromptButton(stringResource(R.string.reminder_prompt_switch), Modifier.focusRequester(switch)) {
                    // The channel starts only when resolve(ACCEPTED) returns true. The reminder's
                    // d becomes playChannel's channelName.
                    if (prompt.resolve(ReminderDecision.ACCEPTED)) playChannel(prompt.reminder.c, prompt.reminder.d)
                }
                // The result of resolve is ignored here, because declining has nothing further to
                // do.
                PromptButton(stringResource(R.string.reminder_prompt_dismiss)) { prompt.resolve(ReminderDecision.DECLINED) }
            }
        }
    }
}
