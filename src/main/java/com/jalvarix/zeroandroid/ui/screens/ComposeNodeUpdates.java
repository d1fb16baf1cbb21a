package com.jalvarix.zeroandroid.ui.screens;

/** The app's outline of a layout node's key-hash step: the hash is set when the node is new or the hash changed. */
public final class ComposeNodeUpdates {
    private ComposeNodeUpdates() {
    }

    public static void applyKeyHash(int hash, androidx.compose.runtime.Composer composer, kotlin.jvm.functions.Function2 setter, androidx.compose.runtime.Composer updater) {
        androidx.compose.runtime.u_2.z(updater, hash, setter);
    }
}
