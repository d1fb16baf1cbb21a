package f7;

/** The app's cache of the skip-hold fast-forward icon, built on first use (R8 filed it under this name). */
public final class g_2 {
    public static androidx.compose.ui.graphics.vector.ImageVector r;

    private g_2() {
    }
}
