package com.jalvarix.zeroandroid.ui.screens;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The settings screens' merged composable lambdas (composer, changed); kind 13 is the start-sync dialog's icon. */
public final class SettingsLambdas implements Function2 {
    public final boolean enabled;
    public final int kind;

    public SettingsLambdas(boolean enabled, int kind) {
        this.enabled = enabled;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        if (kind == 13) {
            SettingsDialogs.dialogIcon(enabled, (Composer) composer, 0);
        }
        return Unit.INSTANCE;
    }
}
