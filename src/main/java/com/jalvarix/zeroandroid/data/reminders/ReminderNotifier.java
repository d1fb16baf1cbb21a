package com.jalvarix.zeroandroid.data.reminders;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import com.jalvarix.playerzero.tv.sideload.R;
import com.jalvarix.zeroandroid.MainActivity;
import com.jalvarix.zeroandroid.data.profiles.Profile;
import com.jalvarix.zeroandroid.data.profiles.ProfileResolver;

import app.data.model.g2_2;

public final class ReminderNotifier {

    public static final ReminderNotifier INSTANCE = new ReminderNotifier();

    /**
     * Posts one reminder notification and returns false when it cannot be posted, including when
     * the notification permission is missing.
     */
    public static boolean showReminderNotification(Context context, g2_2 reminder, Profile profile) {
        Object notifyResult;
        String ownerLabel;
        Context appContext = context.getApplicationContext();
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 33 and later, posting requires the runtime notification permission; without it
        // nothing is created or posted.
        if (sdkInt >= 33 && c3.f_2.g(appContext, "android.permission.POST_NOTIFICATIONS") != 0) {
            return false;
        }
        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(NotificationManager.class);
        Context channelContext = j7.b_2.a(appContext);
        // An existing channel is reused, but its name and description are reset below so a locale
        // change reaches the system settings.
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel("zero-program-reminders");
        if (notificationChannel == null) {
            // Importance 3 is the platform's default importance.
            notificationChannel = new NotificationChannel("zero-program-reminders", channelContext.getString(R.string.platform_channel_programme_reminders), 3);
        }
        notificationChannel.setName(channelContext.getString(R.string.platform_channel_programme_reminders));
        notificationChannel.setDescription(channelContext.getString(R.string.platform_channel_programme_reminders_description));
        notificationManager.createNotificationChannel(notificationChannel);
        Context localizedContext = j7.b_2.a(appContext);
        String reminderId = reminder.a;
        // The request code comes from the reminder id, so each reminder keeps its own
        // PendingIntent; ids whose hashes are equal share one.
        int requestCode = reminderId.hashCode();
        String programmeTitle = reminder.e;
        String channelName = reminder.d;
        Intent intent = new Intent(appContext, (Class<?>) MainActivity.class);
        String channelId = reminder.c;
        intent.setData(new Uri.Builder().scheme("zeroandroid").authority("watch").appendQueryParameter("type", "channel").appendQueryParameter("id", channelId).build());
        // The value 335544320 is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP. A new task is
        // required because this starts from an application context.
        intent.setFlags(335544320);
        // The value 201326592 is FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT, so a repeat reminder
        // refreshes the channel deep link of the existing intent.
        PendingIntent activity = PendingIntent.getActivity(appContext, requestCode, intent, 201326592);
        z1.d builder = new z1.d(appContext, "zero-program-reminders");
        builder.y.icon = R.drawable.ic_launcher_foreground;
        builder.e = z1.d.b(programmeTitle);
        builder.f = z1.d.b(localizedContext.getString(R.string.notification_reminder_channel, channelName));
        z1.c_2 style = new z1.c_2(14, false);
        style.c = z1.d.b(localizedContext.getString(R.string.notification_reminder_programme, programmeTitle, channelName));
        builder.e(style);
        builder.g = activity;
        builder.c(16, true);
        builder.c(8, true);
        Resources resources = localizedContext.getResources();
        // Without a profile the notification carries no owner label and no avatar.
        if (profile == null) {
            ownerLabel = null;
        } else {
            String profileName = profile.name;
            if (wc.n_2.q1(profileName)) {
                ownerLabel = resources.getString(R.string.profiles_reminder_owner_main);
            } else {
                ownerLabel = resources.getString(R.string.profiles_reminder_owner, profileName);
            }
        }
        if (ownerLabel != null) {
            builder.m = z1.d.b(ownerLabel);
        }
        if (profile != null) {
            Object avatar;
            // Errors while loading the avatar are caught, so the notification is still built, just
            // without a large icon.
            try {
                avatar = ProfileResolver.avatarBitmap(appContext.getResources(), profile, appContext.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width));
            } catch (Throwable th) {
                avatar = f7.g_2.c(th);
            }
            if (avatar instanceof ac.m_2) {
                avatar = null;
            }
            Bitmap bitmap = (Bitmap) avatar;
            if (bitmap != null) {
                builder.d(bitmap);
            }
        }
        Notification notification = builder.a();
        try {
            // Notification id derived from the reminder id
            new z1.i_2(appContext).a((reminderId.hashCode() & 4095) + 61000, notification);
            notifyResult = ac.b0.a;
        } catch (Throwable th2) {
            notifyResult = f7.g_2.c(th2);
        }
        // True only when posting did not throw.
        return !(notifyResult instanceof ac.m_2);
    }
}
