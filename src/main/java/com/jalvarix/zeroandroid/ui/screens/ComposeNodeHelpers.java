package com.jalvarix.zeroandroid.ui.screens;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** A layout node's key-hash step (an outline of the layouts' emission): sets the hash, then the node step after it. */
public final class ComposeNodeHelpers {
    private ComposeNodeHelpers() {
    }

    public static void updateKeyHash(int hash, Composer composer, Function2 keyHashSetter, Composer nodeComposer, Function1 step) {
        androidx.compose.runtime.u_2.z(composer, hash, keyHashSetter);
        androidx.compose.runtime.u_2.J(nodeComposer, step);
    }
}
