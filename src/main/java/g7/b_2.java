package g7;

/** The app's cache of the skip-hold rewind icon, built on first use (R8 filed it under this name). */
public final class b_2 {
    public static androidx.compose.ui.graphics.vector.ImageVector r;

    private b_2() {
    }
}
