package support;

/** The hash and toString pieces of a2.a_2 under the names the tour spec classes use. */
public final class DataClassHelpers {
    private DataClassHelpers() {
    }

    public static int mixFloat(float v, int acc, int m) {
        return a2.a_2.b(v, acc, m);
    }

    public static int mixBoolean(int acc, boolean v, int m) {
        return a2.a_2.e(acc, v, m);
    }

    public static StringBuilder builderOf(String s1, float f1, String s2, float f2, String s3) {
        return a2.a_2.w(s1, f1, s2, f2, s3);
    }
}
