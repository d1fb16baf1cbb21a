package org.bouncycastle.jsse.provider;

/** The app's cache of the skip "replay" icon, built on first use, and an icon getter (R8 filed them under this name). */
public final class k2_2 {
    public static androidx.compose.ui.graphics.vector.ImageVector s;

    private k2_2() {
    }

    /** Placeholder "included" icon: a check mark (an onboarding list item). */
    public static androidx.compose.ui.graphics.vector.ImageVector x() {
        if (check == null) check = com.jalvarix.zeroandroid.ui.components.PlaceholderIconsKt.solidIcon("check",
                new kotlin.Pair[] {new kotlin.Pair<>(4f, 12f), new kotlin.Pair<>(7f, 9f), new kotlin.Pair<>(10f, 12f),
                        new kotlin.Pair<>(18f, 4f), new kotlin.Pair<>(21f, 7f), new kotlin.Pair<>(10f, 18f)});
        return check;
    }

    private static androidx.compose.ui.graphics.vector.ImageVector check;
}
