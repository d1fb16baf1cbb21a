package q;

/** Bridge: ColumnKt.columnMeasurePolicy under its shrunk name (a), handed on unchanged. */
public final class u_2 {
    private u_2() {
    }

    public static androidx.compose.ui.layout.MeasurePolicy a(androidx.compose.foundation.layout.Arrangement.Vertical arrangement,
            androidx.compose.ui.Alignment.Horizontal alignment, androidx.compose.runtime.Composer composer, int changed) {
        return androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(arrangement, alignment, composer, changed);
    }
}
