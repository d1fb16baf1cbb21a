/*
 * Sends the reminder alarm broadcast for a reminder written straight into its preferences file.
 * The shadow NotificationManager shows whether a notification appears and what it opens, with
 * BillingStandIn.paid deciding delivery. A ReminderResponse prompt is also checked to accept only
 * its first decision.
 */
package com.jalvarix.zeroandroid.data.reminders

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.core.app.NotificationCompat
import app.data.model.g2_2
import com.jalvarix.zeroandroid.data.entitlements.BillingStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProgramRemindersTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Before fun fresh() = freshWorkManager()

    /**
     * Resets the paid flag so one test's value does not carry into the next.
     */
    @After fun unpaid() { BillingStandIn.paid = false }

    /**
     * Grants notification permission, saves reminder r1 under its own id, broadcasts to the
     * receiver with that id, then runs pending main-thread work.
     */
    private fun fireAlarm() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        app.getSharedPreferences("zero_program_reminders", Context.MODE_PRIVATE).edit()
            .putString("r1", """{"id":"r1","channelId":"bbc1","channelName":"BBC One","title":"News at Six"}""").commit()
        app.sendBroadcast(Intent(app, ProgramReminderAlarmReceiver::class.java).putExtra("reminder_id", "r1"))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun aDueReminderIsDroppedWhileTheAppIsUnpaid() {
        fireAlarm()
        // The pause gives any worker time to run; still no notification may appear.
        Thread.sleep(300)
        assertEquals(0, notifications.size())
    }

    @Test fun aDueReminderPostsANotificationThatOpensTheChannel() {
        BillingStandIn.paid = true
        fireAlarm()
        // The worker that delivers it starts on the main thread.
        for (i in 0 until 50) if (notifications.size() == 0) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
        // The polling above waits up to about five seconds (50 tries of 100 ms). The title is the
        // programme, the text is "On" plus the channel name, and the content intent is a watch
        // deep link with the channel id aimed at MainActivity.
        val posted = notifications.allNotifications.single()
        assertEquals("News at Six", posted.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("On BBC One", posted.extras.getString(NotificationCompat.EXTRA_TEXT))
        val opens = shadowOf(posted.contentIntent).savedIntent
        assertEquals("zeroandroid://watch?type=channel&id=bbc1", opens.dataString)
        assertEquals("com.jalvarix.zeroandroid.MainActivity", opens.component!!.className)
    }

    @Test fun aPromptIsResolvedOnceOnly() {
        val prompt = ReminderResponse(g2_2("r1", "bbc1", "BBC One", "News at Six"))
        assertFalse(prompt.outcome.isCompleted)
        // Only the first resolve returns true; the later DECLINED is ignored, so state keeps
        // ACCEPTED and outcome completes with true.
        assertTrue(prompt.resolve(ReminderDecision.ACCEPTED))
        assertFalse(prompt.resolve(ReminderDecision.DECLINED))
        assertEquals(ReminderDecision.ACCEPTED, prompt.state.get())
        assertEquals(true, prompt.outcome.getCompleted())
    }
}
