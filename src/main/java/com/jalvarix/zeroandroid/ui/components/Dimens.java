package com.jalvarix.zeroandroid.ui.components;

/** The app's spacing and icon sizes, in dp (Java reads them as floats). */
public final class Dimens {
    private Dimens() {
    }

    public static final float spacingSmall = 4f;
    public static final float spacingLarge = 16f;
    public static final float paddingMedium = 16f;
    public static final float iconSizeSmall = 16f;
}
