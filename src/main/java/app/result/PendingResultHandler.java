/*
 * Handler bound to a given Looper that dispatches messages by their what code. Code 1 carries a
 * Pair whose first element, an o callback, has a called with the second element, an n_2 result.
 * Code 2 carries a BasePendingResult and calls J on it with Status.s. Any other code is reported
 * through Log.wtf and otherwise ignored.
 */
package app.result;

import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class PendingResultHandler extends handler.LooperHandler {
    public PendingResultHandler(Looper looper, int i) {
        super(looper, i);
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                Pair pair = (Pair) message.obj;
                com.google.android.gms.common.api.o callback = (com.google.android.gms.common.api.o) pair.first;
                com.google.android.gms.common.api.n_2 result = (com.google.android.gms.common.api.n_2) pair.second;
                try {
                    callback.a(result);
                    return;
                } catch (RuntimeException e) {
                    int ignored = BasePendingResult.C;
                    throw e;
                }
            case 2:
                ((BasePendingResult) message.obj).J(Status.s);
                return;
            default:
                int i = message.what;
                // Initial capacity is the digit count of what plus 34, the length of the fixed
                // prefix, so the message fits without the builder growing.
                StringBuilder builder = new StringBuilder(String.valueOf(i).length() + 34);
                builder.append("Don't know how to handle message: ");
                builder.append(i);
                // The new Exception attaches the current stack trace to the log entry.
                Log.wtf("BasePendingResult", builder.toString(), new Exception());
                return;
        }
    }
}
