package org.bouncycastle.jsse.provider;

/** The app's cache of the skip "replay" icon, built on first use (R8 filed it under this name). */
public final class k2_2 {
    public static androidx.compose.ui.graphics.vector.ImageVector s;

    private k2_2() {
    }
}
