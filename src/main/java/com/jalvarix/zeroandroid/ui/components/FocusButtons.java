package com.jalvarix.zeroandroid.ui.components;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The app's focusable buttons as the sync tour calls them: primary and accent on the accent
 * colour, secondary on the colour given. Each draws FocusButton with its click, focus requester,
 * test tag, padding and label; the other arguments (widths, focus neighbours, flags and masks)
 * change nothing here.
 */
public final class FocusButtons {
    private FocusButtons() {
    }

    public static void primaryButton(Function0 onClick, Modifier modifier, FocusRequester focus, String tag, int width, boolean b5,
            Object o6, FocusRequester up, FocusRequester down, Object o9, boolean b10, boolean b11, boolean b12, boolean b13,
            boolean b14, PaddingValues padding, Object o16, Function2 label, Composer composer, int changed, int changed1, int defaults) {
        FocusButtonViewsKt.FocusButton(onClick, modifier, focus, tag, padding, null, label, composer, 0);
    }

    public static void secondaryButton(Function0 onClick, Modifier modifier, FocusRequester focus, String tag, int width, boolean b5,
            PaddingValues padding, Object o7, long l8, Object o9, Object color, Function2 label, Composer composer, int changed,
            int defaults) {
        FocusButtonViewsKt.FocusButton(onClick, modifier, focus, tag, padding, color, label, composer, 0);
    }

    public static void accentButton(Function0 onClick, Modifier modifier, FocusRequester focus, String tag, int width, boolean b5,
            boolean b6, boolean b7, Object o8, FocusRequester up, Object o10, FocusRequester left, Object o12, boolean b13,
            boolean b14, boolean b15, boolean b16, boolean b17, PaddingValues padding, Object o19, Function2 label,
            Composer composer, int changed, int changed1, int defaults) {
        FocusButtonViewsKt.FocusButton(onClick, modifier, focus, tag, padding, null, label, composer, 0);
    }
}
