/*
 * DialogFragment that shows whatever Dialog is placed in its public field and forwards
 * cancellation to an optional listener. Both fields must be set before the framework calls
 * onCreateDialog. Without a dialog, the fragment turns off dialog display.
 */
package app.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import o8.s_2;

public class DialogWrapperFragment extends DialogFragment {
    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;
    public AlertDialog alertDialog;

    public DialogWrapperFragment() {
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // With no listener set, cancellation is silently dropped.
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            return dialog;
        }
        // No dialog supplied: don't show one and hand back an empty placeholder.
        setShowsDialog(false);
        // The placeholder AlertDialog is built once and reused on later calls.
        if (this.alertDialog == null) {
            Activity activity = getActivity();
            s_2.e(activity);
            this.alertDialog = new AlertDialog.Builder(activity).create();
        }
        return this.alertDialog;
    }

    /**
     * The int argument is ignored, so this constructor behaves like the no-argument one.
     */
    public DialogWrapperFragment(int i) {
    }
}
