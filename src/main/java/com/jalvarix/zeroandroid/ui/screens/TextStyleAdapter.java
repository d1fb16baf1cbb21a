package com.jalvarix.zeroandroid.ui.screens;

/** The app's outline of a Text's style step: the given style merged over the local text style. */
public final class TextStyleAdapter {
    private TextStyleAdapter() {
    }

    public static androidx.compose.ui.text.TextStyle adapt(androidx.compose.ui.text.TextStyle style, androidx.compose.runtime.Composer composer) {
        return composer.consume(androidx.compose.material3.TextKt.getLocalTextStyle()).merge(style);
    }
}
