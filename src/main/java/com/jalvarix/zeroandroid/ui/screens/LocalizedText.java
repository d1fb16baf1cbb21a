package com.jalvarix.zeroandroid.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.StaticProvidableCompositionLocal;

/** Texts read from the app's resources in composition, and the text options the screens below share. */
public final class LocalizedText {
    private LocalizedText() {
    }

    public static final ProvidableCompositionLocal<TextOptions> LocalTextOptions =
            new StaticProvidableCompositionLocal<>(() -> new TextOptions(androidx.compose.runtime.u_2.C(true)));

    public static String resolve(int id, Object[] args, Composer composer) {
        return androidx.compose.ui.res.StringResources_androidKt.stringResource(id, args, composer, 0);
    }
}
