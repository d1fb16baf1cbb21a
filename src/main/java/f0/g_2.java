package f0;

/** Bridge: stringResource(id) and stringResource(id, args) under their shrunk names (k, l), handed on unchanged. */
public final class g_2 {
    private g_2() {
    }

    public static String k(int id, androidx.compose.runtime.Composer composer) {
        return androidx.compose.ui.res.StringResources_androidKt.stringResource(id, composer, 0);
    }

    public static String l(int id, Object[] args, androidx.compose.runtime.Composer composer) {
        return androidx.compose.ui.res.StringResources_androidKt.stringResource(id, args, composer, 0);
    }
}
