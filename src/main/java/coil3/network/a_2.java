package coil3.network;

/** An R8 outline of the app's own toString code (not Coil's): appends v, s1, v2 and s2. */
public final class a_2 {
    private a_2() {
    }

    public static void w(StringBuilder sb, int v, String s1, boolean v2, String s2) {
        sb.append(v).append(s1).append(v2).append(s2);
    }
}
