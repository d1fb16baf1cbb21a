package com.jalvarix.zeroandroid.data.entitlements;

/** A shared toString piece: appends two labelled floats. */
public final class TextAppends {
    private TextAppends() {
    }

    public static void appendPair(StringBuilder sb, float f1, String s1, float f2, String s2) {
        sb.append(f1).append(s1).append(f2).append(s2);
    }
}
