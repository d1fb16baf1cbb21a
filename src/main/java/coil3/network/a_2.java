package coil3.network;

/** Shared StringBuilder appends of the app's toString methods (project code, not Coil's). */
public final class a_2 {
    private a_2() {
    }

    public static void w(StringBuilder sb, int v, String s1, boolean v2, String s2) {
        sb.append(v).append(s1).append(v2).append(s2);
    }

    public static String b(int i1, int i2, String s1, String s2, StringBuilder sb) {
        return sb.append(i1).append(s1).append(i2).append(s2).toString();
    }
}
