package androidx.compose.runtime;

/** Shared pieces of the app's toString methods and list keys (project code, not Compose's). */
public final class j_2 {
    private j_2() {
    }

    public static void D(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a).append(b).append(c).append(d);
    }

    public static String g(int i1, int i2, String s1, String s2, String s3) {
        return s1 + i1 + s2 + i2 + s3;
    }

    /** prefix + v, e.g. the "skeleton-" keys. */
    public static String h(Object v, String prefix) {
        return prefix + v;
    }

    public static String o(String a, String sep, String b) {
        return a + sep + b;
    }

    /** The start of an "h:" list key: prefix, sourceId, sep1, row, sep2; the caller appends the rest. */
    public static StringBuilder r(int row, String prefix, String sourceId, String sep1, String sep2) {
        return new StringBuilder(prefix).append(sourceId).append(sep1).append(row).append(sep2);
    }

    public static StringBuilder s(long v, String s1, String s2) {
        return new StringBuilder(s1).append(v).append(s2);
    }

    public static void v(int i1, int i2, String s1, String s2, StringBuilder sb) {
        sb.append(i1).append(s1).append(i2).append(s2);
    }
}
