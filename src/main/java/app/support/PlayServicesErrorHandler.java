/*
 * Handler for message code 1: it re-checks service availability for the app context and posts an
 * error notification for a few result codes. Any other message code is logged as a warning and
 * dropped. It runs on the constructing thread's Looper, or the main Looper when that thread has
 * none.
 */
package app.support;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PlayServicesErrorHandler extends a9.a_2 {
    public final ProxyScopeParser availability;
    public final Context appContext;

    public PlayServicesErrorHandler(ProxyScopeParser availability, Context context) {
        // Falling back to the main Looper lets the handler be built on threads that never prepared
        // a Looper.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), 4);
        this.availability = availability;
        // Only the application context is kept, so a shorter-lived context passed in is not
        // retained.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message message) {
        int i = message.what;
        int length;
        if (i != 1) {
            length = String.valueOf(i).length();
            // The builder is presized to the 39-character message prefix plus the number of digits
            // in the code, so 7 gives 40.
            Log.w("GoogleApiAvailability", new StringBuilder(length + 39).append("Don't know how to handle this message: ").append(i).toString());
            return;
        }
        int version = ServiceVersion.code;
        ProxyScopeParser proxyScopeParser = this.availability;
        Context context = this.appContext;
        // The check runs at handling time with the current ServiceVersion.code, not when the
        // message was sent.
        int code = proxyScopeParser.getAvailabilityCode(context, version);
        AtomicBoolean flag = ProxyStatus.flag;
        // Only these result codes get a notification.
        if (code == 1 || code == 2 || code == 3 || code == 9) {
            Intent intent = proxyScopeParser.getResolutionIntent(code, context, "n");
            // When there is no resolution intent, the notification is still shown, with a null
            // PendingIntent.
            proxyScopeParser.showErrorNotification(context, code, intent == null ? null : PendingIntent.getActivity(context, 0, intent, 201326592));
        }
    }
}
