package o0;

/** Bridge: rememberComposableLambda(key, tracked = true, block) under its shrunk name (c), handed on unchanged. */
public final class i_2 {
    private i_2() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T c(int key, Object block, androidx.compose.runtime.Composer composer) {
        return (T) androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, 0);
    }
}
