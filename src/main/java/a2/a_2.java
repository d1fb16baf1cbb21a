/*
 * Helpers for hashCode and toString bodies and for a remembered focus requester. Each hash helper
 * adds one field's hash to acc and then multiplies by m, so its result feeds the next call as acc.
 * The string helpers append to the caller's builder and return all of its text so far, not only
 * the part just appended.
 */
package a2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;

/**
 * Shared pieces of the generated hashCode and toString methods (acc is the running hash, m the
 * multiplier), and the remembered FocusRequester of several screens.
 */
public final class a_2 {
    private a_2() {
    }

    /**
     * Example: acc 0, m 31 and a field hash of 5 give (0 + 5) * 31 = 155; an int overflow wraps
     * without error.
     */
    public static int b(float v, int acc, int m) {
        return (acc + Float.hashCode(v)) * m;
    }

    public static int c(int v, int acc, int m) {
        return (acc + v) * m;
    }

    public static int e(int acc, boolean v, int m) {
        return (acc + Boolean.hashCode(v)) * m;
    }

    public static int f(long v, int acc, int m) {
        return (acc + Long.hashCode(v)) * m;
    }

    /** remember { FocusRequester() }. */
    public static FocusRequester j(Composer composer) {
        Object requester = composer.rememberedValue();
        // The Empty marker means nothing has been remembered at this call site yet. The requester
        // is created once, and every later recomposition gets back the same one.
        if (requester == Composer.Companion.getEmpty()) {
            requester = new FocusRequester();
            composer.updateRememberedValue(requester);
        }
        return (FocusRequester) requester;
    }

    public static String m(int v, String s, StringBuilder sb) {
        return sb.append(v).append(s).toString();
    }

    public static String n(long v, String s, StringBuilder sb) {
        return sb.append(v).append(s).toString();
    }

    public static String t(StringBuilder sb, boolean v, String s) {
        return sb.append(v).append(s).toString();
    }

    public static String r(StringBuilder sb, Object x, char c) {
        return sb.append(x).append(c).toString();
    }

    public static String s(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static StringBuilder u(int i1, int i2, String s1, String s2, String s3) {
        return new StringBuilder(s1).append(i1).append(s2).append(i2).append(s3);
    }

    public static StringBuilder w(String s1, float f1, String s2, float f2, String s3) {
        return new StringBuilder(s1).append(f1).append(s2).append(f2).append(s3);
    }
}
