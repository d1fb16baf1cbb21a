package androidx.work.impl;

import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Pair;

/** The app's check-mark icon (project code R8 filed here): a placeholder tick on the 24-unit grid, built once. */
public final class w_2 {
    private w_2() {
    }

    private static ImageVector check;

    public static ImageVector g() {
        if (check == null) {
            check = com.jalvarix.zeroandroid.ui.components.PlaceholderIconsKt.solidIcon("Check", new Pair<>(9f, 16.2f),
                    new Pair<>(4.8f, 12f), new Pair<>(3.4f, 13.4f), new Pair<>(9f, 19f), new Pair<>(21f, 7f), new Pair<>(19.6f, 5.6f));
        }
        return check;
    }
}
