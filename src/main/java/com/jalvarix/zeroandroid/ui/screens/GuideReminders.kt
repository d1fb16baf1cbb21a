/*
 * Turns an OK press on a guide programme that has not begun into a reminder, and shows either the
 * paywall or a confirmation over the guide. GuideReminders keeps two pieces of Compose state that
 * link the parts: remind sets them, and GuideReminderOverlay reads and clears them.
 * rememberGuideReminders builds one instance per composition, holding the app container and a
 * coroutine scope tied to that composition, which remind uses to schedule in the background.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.data.model.g2_2
import app.epg.RowSnapshot
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.containerFor
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.entitlements.EntitlementGate
import com.jalvarix.zeroandroid.ui.components.PromptButton
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import model.Program

/**
 * OK on a guide cell whose programme has not begun sets a reminder for it (ReminderScheduler)
 * instead of starting the channel. Reminders are a paid feature: while the entitlement gate is
 * locked the paywall shows and nothing is set.
 */
class GuideReminders(private val container: AppContainer, private val scope: CoroutineScope) {
    /**
     * Set only through the callback handed to ScreenActionLambda, and cleared only by the
     * overlay's Close button.
     */
    var paywallShown by mutableStateOf(false)
    /**
     * The overlay clears this four seconds after it appears; its effect is keyed on the text, so a
     * new, different message restarts the timer.
     */
    var confirmation by mutableStateOf<String?>(null)
    /** The gate's dialog state, reset while the entitlement is not locked (ScreenActionLambda 21). */
    val gate = androidx.compose.runtime.mutableStateOf<Any?>(null)

    /** True when the press went to [programme]'s reminder; false when it is on air (or there is none) and the channel starts. */
    fun remind(row: RowSnapshot, programme: Program?): Boolean {
        // A row with no content gives false before the time is checked.
        val channel = row.content ?: return false
        // Start times are epoch seconds, so the clock is divided by 1000; a programme at 5000 with
        // the clock at 5000999 ms gives 5000 <= 5000, which counts as started.
        if (programme == null || programme.startTime <= System.currentTimeMillis() / 1000) return false
        val locked = EntitlementGate.isLocked(container.context)
        val status = if (locked) com.jalvarix.zeroandroid.data.entitlements.EntitlementState.LOCKED else com.jalvarix.zeroandroid.data.entitlements.EntitlementState.UNLOCKED
        // The gate action runs in both states; only the status passed to it differs.
        ScreenActionLambda(status, { paywallShown = true }, gate, 21).invoke()
        // Returning true while locked still takes the press, so the channel does not start, yet no
        // reminder is built.
        if (locked) return true
        // The id joins the row id and the start time, e.g. row "7" at 5000 gives "7:5000", so
        // pressing the same programme twice yields the same id.
        val reminder = g2_2("${row.id}:${programme.startTime}", row.id, channel.name, programme.title, programme.startTime)
        // remind returns true at once; the confirmation appears only after set returns, and not at
        // all if set throws.
        scope.launch {
            container.reminderScheduler.set(reminder)
            val clock = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault())
            // Formatted as 24-hour time in the device's zone from the epoch-second start.
            confirmation = container.context.getString(R.string.reminder_set, programme.title, clock.format(Instant.ofEpochSecond(programme.startTime)))
        }
        return true
    }
}

@Composable
fun rememberGuideReminders(): GuideReminders {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Without keys, the first container and scope stay in use for as long as this composition
    // lives.
    return remember { GuideReminders(containerFor(context), scope) }
}

/** Over the guide: the paywall while it shows (Close gives focus back to [guideFocus]), and a reminder's confirmation for a few seconds. */
@Composable
fun GuideReminderOverlay(reminders: GuideReminders, guideFocus: FocusRequester) {
    // Drawn before the paywall check, so a confirmation and the paywall can show together.
    reminders.confirmation?.let { text ->
        LaunchedEffect(text) {
            delay(4_000)
            reminders.confirmation = null
        }
        Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.BottomCenter) {
            Text(text, color = Color.White, fontSize = 16.sp, modifier = Modifier.background(Color(0xFF2E5C9A), RoundedCornerShape(8.dp)).padding(12.dp))
        }
    }
    // While hidden, nothing below is composed, so each time the paywall opens a new requester is
    // made and its focus effect runs again.
    if (!reminders.paywallShown) return
    val close = remember { FocusRequester() }
    // requestFocus can throw before the requester is attached; the failure is ignored.
    LaunchedEffect(Unit) { runCatching { close.requestFocus() } }
    Box(Modifier.fillMaxSize().background(Color(0xCC000000)), contentAlignment = Alignment.Center) {
        Column(
            Modifier.width(520.dp).background(Color(0xFF1A2030), RoundedCornerShape(12.dp)).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(stringResource(R.string.reminder_paywall_title), color = Color.White, fontSize = 22.sp)
            Text(stringResource(R.string.reminder_paywall_body), color = Color(0xFFB8C4D6), fontSize = 16.sp)
            PromptButton(stringResource(R.string.reminder_paywall_close), Modifier.focusRequester(close)) {
                // Focus moves back to the guide before the paywall leaves composition.
                runCatching { guideFocus.requestFocus() }
                reminders.paywallShown = false
            }
        }
    }
}
