package com.jalvarix.zeroandroid.data.entitlements;

/** A row child's weight (an outline of RowScope.weight, which Java cannot reach): the share of the row's free width it takes. */
public final class WeightModifiers {
    private WeightModifiers() {
    }

    public static androidx.compose.ui.Modifier weightOf(float checked, float weight, boolean fill) {
        if (!(checked > 0.0)) {
            androidx.compose.foundation.layout.internal.InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
        }
        return new androidx.compose.foundation.layout.LayoutWeightElement(Math.min(weight, Float.MAX_VALUE), fill);
    }
}
