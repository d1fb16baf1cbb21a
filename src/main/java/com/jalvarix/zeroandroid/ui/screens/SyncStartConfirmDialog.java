/*
 * Composable content for the sync start confirmation: it resolves a title and a body whose wording
 * depends on count, builds an icon lambda from the enabled flag and shows a confirm dialog that
 * runs onConfirm.
 */
package com.jalvarix.zeroandroid.ui.screens;

import com.jalvarix.playerzero.tv.sideload.R;

/** Content of the dialog that asks to confirm starting a sync. */
public final class SyncStartConfirmDialog implements kotlin.jvm.functions.Function3 {

    public final int count;

    public final ConfirmState confirmState;

    public final kotlin.jvm.functions.Function0 onConfirm;

    public final boolean enabled;

    public SyncStartConfirmDialog(int count, ConfirmState confirmState, kotlin.jvm.functions.Function0 onConfirm, boolean enabled) {
        this.count = count;
        this.confirmState = confirmState;
        this.onConfirm = onConfirm;
        this.enabled = enabled;
    }

    @Override // functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int changed = (Integer) obj3;
        // mustCompose is false only when the masked changed bits equal 16; in that case
        // shouldExecute may let the composer skip the body, and skipToGroupEnd keeps the
        // composition in step.
        boolean mustCompose = (changed & 0x11) != 16;
        int forceFlag = changed & 1;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
        if (composer.shouldExecute(mustCompose, forceFlag)) {
            String title = androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.sync_peer_start_confirm, composer, 0);
            int count = this.count;
            // A count of zero or less selects the fixed no-items text; a positive count, say 3,
            // selects the plural form for 3.
            String body = TextResources.resolve(count <= 0 ? new StringText(R.string.sync_peer_start_confirm_body_none)
                    : new PluralText(R.plurals.sync_peer_start_confirm_body, count), composer);
            androidx.compose.runtime.internal.ComposableLambda icon = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1087323590, true, new SettingsLambdas(this.enabled, 13), composer, 54);
            SettingsDialogs.confirmDialog("settings:sync:start:go", title, body, this.confirmState, this.onConfirm, null, null, icon, composer, 12582918, 96);
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
