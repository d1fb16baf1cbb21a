/*
 * Runs reminder scenarios end to end through the app container's reminderScheduler, reading its
 * store and the shadow AlarmManager alarms aimed at ProgramReminderAlarmReceiver. The tests set a
 * reminder through the guide UI served by a local GuideServer, fire alarms by hand to choose
 * between notification and prompt, and rebuild alarms after a boot broadcast. waitUntil polls with
 * main-looper work in between, because delivery and UI updates are asynchronous.
 */
package com.jalvarix.zeroandroid.data.reminders

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.work.impl.WorkManagerImpl
import app.data.model.g2_2
import com.jalvarix.zeroandroid.AppDriver
import com.jalvarix.zeroandroid.containerFor
import com.jalvarix.zeroandroid.data.entitlements.BillingStandIn
import com.jalvarix.zeroandroid.data.settings.ProgramReminderDueAction
import com.jalvarix.zeroandroid.live.GuideServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** WorkManager keeps one instance per process: each test's app gets its own, as a new process would. */
internal fun freshWorkManager() = listOf("sDelegatedInstance", "sDefaultInstance").forEach {
    WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
class ReminderFlowTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use fetches the scheduler from the current app's container.
     */
    private val scheduler get() = containerFor(app).reminderScheduler
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    private var driver: AppDriver? = null
    private var guide: GuideServer? = null

    @Before fun fresh() = freshWorkManager()

    @After fun stop() {
        BillingStandIn.paid = false
        // Takes the activity through pause, stop and destroy, then settles the remaining work.
        driver?.run { controller.pause().stop().destroy(); settle() }
        guide?.close()
    }

    private fun reminderAlarms() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        .filter { shadowOf(it.operation).savedIntent.component?.className == ProgramReminderAlarmReceiver::class.java.name }

    /**
     * Checks up to 150 times, 30 ms apart, running UI or main-looper work between tries. On
     * failure the message appends the screen texts when a driver exists.
     */
    private fun waitUntil(what: String, check: () -> Boolean) {
        repeat(150) {
            if (check()) return
            Thread.sleep(30)
            driver?.settle() ?: shadowOf(Looper.getMainLooper()).idle()
        }
        throw AssertionError(what + (driver?.texts() ?: ""))
    }

    @Test fun okOnAComingProgrammeShowsThePaywallUnpaidAndSetsItsReminderPaid() {
        val server = GuideServer().also { guide = it }
        val shell = AppDriver().also { driver = it }
        runBlocking { containerFor(shell.activity).sourceRepository.addM3uSource("Demo", server.url) }
        "DOWN DOWN DOWN DOWN ENTER RIGHT".split(' ').forEach(shell::press)
        waitUntil("the guide has loaded") { shell.texts().any { it.endsWith("News One 3") } }
        "RIGHT RIGHT ENTER".split(' ').forEach(shell::press)      // into the guide, the next programme, OK
        waitUntil("the paywall shows") { "Programme reminders come with Zero TV Pro" in shell.texts() }
        assertTrue(scheduler.store.all().isEmpty() && reminderAlarms().isEmpty())
        shell.press("ENTER")                                       // Close: back in the guide
        BillingStandIn.paid = true
        // ENTER again on the same programme, now paid, sets the reminder.
        shell.press("ENTER")
        waitUntil("the reminder is set") { shell.texts().any { it.startsWith("Reminder set: News One 4") } }
        val reminder = scheduler.store.all().single()
        assertEquals("News One 4", reminder.e)
        // The alarm is due 300000 ms before b times 1000; for b = 1000 that is 1000000 − 300000 =
        // 700000.
        assertEquals(reminder.b * 1000 - 5 * 60_000, reminderAlarms().single().triggerAtTime)
    }

    @Test fun aDueReminderIsDeliveredAsANotificationOrAsAPromptAsTheSettingSays() {
        BillingStandIn.paid = true
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val inTwoMinutes = System.currentTimeMillis() / 1000 + 120
        fun ring(id: String) {
            runBlocking { scheduler.set(g2_2(id, "bbc1", "BBC One", "News at Six", inTwoMinutes)) }
            // Sends the alarm's PendingIntent at once instead of waiting for its time; the store
            // empties once the reminder is handled.
            reminderAlarms().single().operation!!.send()
            waitUntil("$id is delivered") { scheduler.store.all().isEmpty() }
        }
        ring("r1")
        waitUntil("the notification") { notifications.size() == 1 }
        assertEquals(0, reminderAlarms().size)
        // Switch to the channel: a showing app asks (here the answer is yes), and nothing is posted.
        runBlocking { containerFor(app).settingsRepository.setProgramReminderDueAction(ProgramReminderDueAction.SWITCH) }
        val asked = mutableListOf<String>()
        val screen = CoroutineScope(Dispatchers.Default)
        // Records each prompt's a and accepts it, as a showing screen would.
        screen.launch { ReminderPrompts.current.collect { it?.let { prompt -> asked += prompt.reminder.a; prompt.resolve(ReminderDecision.ACCEPTED) } } }
        try {
            ring("r2")
        } finally {
            // Cancelled in finally so the collector never outlives the test.
            screen.cancel()
        }
        // Only r2 was asked about, and the count stays at the one notification posted for r1.
        assertEquals(listOf("r2"), asked)
        assertEquals(1, notifications.size())
    }

    @Test fun afterARestartTheAlarmsAreSetAgainAndPastRemindersDropped() {
        val now = System.currentTimeMillis() / 1000
        scheduler.store.save(g2_2("later", "bbc1", "BBC One", "Film", now + 3600))
        scheduler.store.save(g2_2("gone", "bbc1", "BBC One", "Morning", now - 3600))
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // The reminder an hour in the past is dropped, and only the future one gets an alarm.
        waitUntil("the alarm is back") { reminderAlarms().size == 1 && scheduler.store.all().size == 1 }
        assertEquals(listOf("later"), scheduler.store.all().map { it.a })
        // With now = 1000 this is (1000 + 3600 − 300) × 1000 = 4300000 ms.
        assertEquals((now + 3600 - 5 * 60) * 1000, reminderAlarms().single().triggerAtTime)
    }
}
