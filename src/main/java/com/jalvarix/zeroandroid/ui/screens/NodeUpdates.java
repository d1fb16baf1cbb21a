package com.jalvarix.zeroandroid.ui.screens;

/**
 * The app's outline of a layout node's key-hash step under the name OnboardingContent calls it by;
 * the same as ComposeNodeUpdates.applyKeyHash. The last argument is a node step that this Compose
 * has not got, so it is null and unused.
 */
public final class NodeUpdates {
    private NodeUpdates() {
    }

    public static void setKeyHash(int hash, androidx.compose.runtime.Composer composer, kotlin.jvm.functions.Function2 setter, androidx.compose.runtime.Composer updater, kotlin.jvm.functions.Function1 unused) {
        ComposeNodeUpdates.applyKeyHash(hash, composer, setter, updater);
    }
}
