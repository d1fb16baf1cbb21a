package r;

/** Bridge: Compose's throwIllegalArgumentException under its shrunk name (a). */
public final class a_2 {
    private a_2() {
    }

    public static void a(String message) {
        throw new IllegalArgumentException(message);
    }
}
