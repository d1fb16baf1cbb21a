package androidx.work.impl;

/** Shared string-building piece of the app's toString methods and "df:" keys (project code). */
public final class s_2 {
    private s_2() {
    }

    public static StringBuilder k(String s1, String s2, String s3, String s4, String s5) {
        return new StringBuilder(s1).append(s2).append(s3).append(s4).append(s5);
    }
}
