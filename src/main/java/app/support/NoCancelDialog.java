/*
 * Overrides onCancel with an empty body, so cancellation does nothing here.
 */
package app.support;

import android.content.DialogInterface;

public class NoCancelDialog extends s2.d {
    // Cancellation is ignored.
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
    }
}
