package androidx.work.impl;

/** Shared pieces of the app's code R8 filed here (project code): string building for toString methods and "df:" keys, icon path steps, and closing composer groups. */
public final class s_2 {
    private s_2() {
    }

    public static StringBuilder k(String s1, String s2, String s3, String s4, String s5) {
        return new StringBuilder(s1).append(s2).append(s3).append(s4).append(s5);
    }

    /** Starts an icon path: a move to (x, y), then a line by (dx, dy). */
    public static androidx.compose.ui.graphics.vector.PathBuilder c(float x, float y, float dx, float dy) {
        return new androidx.compose.ui.graphics.vector.PathBuilder().moveTo(x, y).lineToRelative(dx, dy);
    }

    /** Starts an icon path: a move to (x, y), then a line to (x2, y2). */
    public static androidx.compose.ui.graphics.vector.PathBuilder u(float x, float y, float x2, float y2) {
        return new androidx.compose.ui.graphics.vector.PathBuilder().moveTo(x, y).lineTo(x2, y2);
    }

    /** Closes the figure of [path] and starts the next one: a move to (x, y), then a line by (dx, dy). */
    public static androidx.compose.ui.graphics.vector.PathBuilder A(androidx.compose.ui.graphics.vector.PathBuilder path, float x, float y, float dx, float dy) {
        return path.close().moveTo(x, y).lineToRelative(dx, dy);
    }

    /** Draws a line to (x, y) on [path], closes its figure and moves to (x2, y2) for the next one. */
    public static void D(androidx.compose.ui.graphics.vector.PathBuilder path, float x, float y, float x2, float y2) {
        path.lineTo(x, y).close().moveTo(x2, y2);
    }

    /** Closes three open groups: a replace group when [first] is false, else a node; the same for [second] and [third]. */
    public static void q(androidx.compose.runtime.Composer composer, boolean first, boolean second, boolean third) {
        end(composer, first);
        end(composer, second);
        end(composer, third);
    }

    private static void end(androidx.compose.runtime.Composer composer, boolean node) {
        if (node) {
            composer.endNode();
        } else {
            composer.endReplaceGroup();
        }
    }
}
