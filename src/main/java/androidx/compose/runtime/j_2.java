package androidx.compose.runtime;

/** An R8 outline of the app's own toString code (not Compose's). */
public final class j_2 {
    private j_2() {
    }

    /** s1 + i1 + s2 + i2 + s3. */
    public static String g(int i1, int i2, String s1, String s2, String s3) {
        return s1 + i1 + s2 + i2 + s3;
    }
}
