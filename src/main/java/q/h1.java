package q;

/** Bridge: RowKt.rowMeasurePolicy under its shrunk name (a), handed on unchanged. */
public final class h1 {
    private h1() {
    }

    public static androidx.compose.ui.layout.MeasurePolicy a(androidx.compose.foundation.layout.Arrangement.Horizontal arrangement,
            androidx.compose.ui.Alignment.Vertical alignment, androidx.compose.runtime.Composer composer, int changed) {
        return androidx.compose.foundation.layout.RowKt.rowMeasurePolicy(arrangement, alignment, composer, changed);
    }
}
