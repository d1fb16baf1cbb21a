package androidx.compose.ui;

/**
 * Bridge: Alignment's constants under the shrunk names the sync tour reads them by: a = TopStart
 * (a box's default), i = Center, m0 = Top and n0 = CenterVertically (rows), p0 = Start and
 * r0 = CenterHorizontally (columns).
 */
public final class c_2 {
    private c_2() {
    }

    public static final Alignment a = Alignment.Companion.getTopStart();
    public static final Alignment i = Alignment.Companion.getCenter();
    public static final Alignment.Vertical m0 = Alignment.Companion.getTop();
    public static final Alignment.Vertical n0 = Alignment.Companion.getCenterVertically();
    public static final Alignment.Horizontal p0 = Alignment.Companion.getStart();
    public static final Alignment.Horizontal r0 = Alignment.Companion.getCenterHorizontally();
}
