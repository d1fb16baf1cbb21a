package a2;

/** R8 outlines of the app's own data classes: hash steps and toString pieces. */
public final class a_2 {
    private a_2() {
    }

    /** One hash step over an int: (acc + v) * m. */
    public static int c(int v, int acc, int m) {
        return (acc + v) * m;
    }

    /** One hash step over a boolean: (acc + hash(v)) * m. */
    public static int e(int acc, boolean v, int m) {
        return (acc + Boolean.hashCode(v)) * m;
    }

    /** The start of a toString: s1 + i1 + s2 + i2 + s3, left open for more. */
    public static StringBuilder u(int i1, int i2, String s1, String s2, String s3) {
        return new StringBuilder(s1).append(i1).append(s2).append(i2).append(s3);
    }

    /** The end of a toString: appends v and s. */
    public static String t(StringBuilder sb, boolean v, String s) {
        return sb.append(v).append(s).toString();
    }
}
