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

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.jalvarix.playerzero.tv.sideload.R;
import com.jalvarix.zeroandroid.MainActivity;
import com.jalvarix.zeroandroid.data.profiles.Profile;
import com.jalvarix.zeroandroid.data.profiles.ProfileResolver;

import app.data.model.g2_2;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.text.StringsKt;

public final class ReminderNotifier {

    public static final ReminderNotifier INSTANCE = new ReminderNotifier();

    /**
     * Returns false when POST_NOTIFICATIONS is missing on API 33 or later, or when notify throws.
     * Avatar failures are ignored, and exceptions from the other steps reach the caller.
     */
    public static boolean showReminderNotification(Context context, g2_2 reminder, Profile profile) {
        Object notifyResult;
        String ownerLabel;
        Context appContext = context.getApplicationContext();
        int sdkInt = Build.VERSION.SDK_INT;
        // checkSelfPermission returns 0 (PERMISSION_GRANTED) when the permission is granted;
        // before API 33 no runtime permission is needed to post.
        if (sdkInt >= 33 && ContextCompat.checkSelfPermission(appContext, "android.permission.POST_NOTIFICATIONS") != 0) {
            return false;
        }
        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(NotificationManager.class);
        Context channelContext = ContextCompat.getContextForLanguage(appContext);
        // Reuses an existing channel if there is one. Importance 3 is IMPORTANCE_DEFAULT and only
        // matters at first creation, because the system keeps the current importance of an
        // existing channel.
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel("zero-program-reminders");
        if (notificationChannel == null) {
            notificationChannel = new NotificationChannel("zero-program-reminders", channelContext.getString(R.string.platform_channel_programme_reminders), 3);
        }
        // Name and description are set again on every call, so re-registering the channel updates
        // it to texts in the current app language.
        notificationChannel.setName(channelContext.getString(R.string.platform_channel_programme_reminders));
        notificationChannel.setDescription(channelContext.getString(R.string.platform_channel_programme_reminders_description));
        notificationManager.createNotificationChannel(notificationChannel);
        Context localizedContext = ContextCompat.getContextForLanguage(appContext);
        String reminderId = reminder.a;
        // Using the reminder id hash as the request code gives each reminder its own
        // PendingIntent; ids with equal hashes share one.
        int requestCode = reminderId.hashCode();
        String programmeTitle = reminder.e;
        String channelName = reminder.d;
        Intent intent = new Intent(appContext, (Class<?>) MainActivity.class);
        String channelId = reminder.c;
        intent.setData(new Uri.Builder().scheme("zeroandroid").authority("watch").appendQueryParameter("type", "channel").appendQueryParameter("id", channelId).build());
        // 335544320 is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP, so the activity starts in
        // a task and clears activities above an existing instance.
        intent.setFlags(335544320);
        // 201326592 is FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE, so a reused request code has its deep
        // link replaced by this one.
        PendingIntent activity = PendingIntent.getActivity(appContext, requestCode, intent, 201326592);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, "zero-program-reminders");
        builder.setSmallIcon(R.drawable.ic_launcher_foreground);
        builder.setContentTitle(programmeTitle);
        builder.setContentText(localizedContext.getString(R.string.notification_reminder_channel, channelName));
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(localizedContext.getString(R.string.notification_reminder_programme, programmeTitle, channelName));
        builder.setStyle(style);
        builder.setContentIntent(activity);
        builder.setAutoCancel(true);
        builder.setOnlyAlertOnce(true);
        Resources resources = localizedContext.getResources();
        // With no profile there is no subtext. A blank profile name uses the main-owner string,
        // and any other name is formatted into the owner string.
        if (profile == null) {
            ownerLabel = null;
        } else {
            String profileName = profile.name;
            if (StringsKt.isBlank(profileName)) {
                ownerLabel = resources.getString(R.string.profiles_reminder_owner_main);
            } else {
                ownerLabel = resources.getString(R.string.profiles_reminder_owner, profileName);
            }
        }
        if (ownerLabel != null) {
            builder.setSubText(ownerLabel);
        }
        if (profile != null) {
            Object avatar;
            try {
                // Any throwable from building the avatar becomes a Result failure and then null,
                // so a broken avatar only drops the large icon.
                avatar = ProfileResolver.avatarBitmap(appContext.getResources(), profile, appContext.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width));
            } catch (Throwable th) {
                avatar = ResultKt.createFailure(th);
            }
            if (avatar instanceof Result.Failure) {
                avatar = null;
            }
            Bitmap bitmap = (Bitmap) avatar;
            if (bitmap != null) {
                builder.setLargeIcon(bitmap);
            }
        }
        Notification notification = builder.build();
        try {
            // Notification id derived from the reminder id
            NotificationManagerCompat.from(appContext).notify((reminderId.hashCode() & 4095) + 61000, notification);
            notifyResult = Unit.INSTANCE;
        } catch (Throwable th2) {
            notifyResult = ResultKt.createFailure(th2);
        }
        // True only when notify returned without throwing.
        return !(notifyResult instanceof Result.Failure);
    }
}
