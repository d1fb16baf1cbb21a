package q;

/** Bridge: BoxKt.maybeCachedBoxMeasurePolicy under its shrunk name (d), handed on unchanged. */
public final class p_2 {
    private p_2() {
    }

    public static androidx.compose.ui.layout.MeasurePolicy d(androidx.compose.ui.Alignment alignment, boolean propagateMinConstraints) {
        return androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints);
    }
}
