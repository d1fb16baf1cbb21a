package com.jalvarix.zeroandroid.ui.screens;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import com.jalvarix.playerzero.tv.sideload.R;

/**
 * The onboarding's preview pieces as OnboardingContent calls them, with the composer handed in;
 * each draws through its composable in OnboardingVisualParts.kt.
 */
public final class OnboardingVisuals {
    /** The heights of the preview menu's lines, top to bottom. */
    public static final java.util.List menuEntries = OnboardingVisualPartsKt.getMenuEntries();

    private OnboardingVisuals() {
    }

    public static void visualFrame(kotlin.jvm.functions.Function3 content, androidx.compose.runtime.Composer composer, int changed) {
        OnboardingVisualPartsKt.VisualFrame(content, composer, changed);
    }

    public static void visualCard(androidx.compose.foundation.layout.BoxScope scope, kotlin.jvm.functions.Function3 content, androidx.compose.runtime.Composer composer, int changed) {
        OnboardingVisualPartsKt.VisualCard(scope, content, composer, changed);
    }

    /** An accent spot at (x, y), fractions of the frame; bit 2 of defaults leaves y at the middle. */
    public static void visualAccent(androidx.compose.foundation.layout.BoxScope scope, float x, float y, androidx.compose.runtime.Composer composer, int changed, int defaults) {
        OnboardingVisualPartsKt.VisualAccent(scope, x, (defaults & 2) != 0 ? 0.5F : y, composer, changed);
    }

    public static void visualCaption(String text, androidx.compose.runtime.Composer composer, int changed) {
        OnboardingVisualPartsKt.VisualCaption(text, composer, changed);
    }

    public static String appName(androidx.compose.runtime.Composer composer) {
        return ((Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext())).getString(R.string.app_name);
    }

    public static void railTile(int changed, int defaults, androidx.compose.runtime.Composer composer, androidx.compose.ui.Modifier modifier, boolean selected) {
        OnboardingVisualPartsKt.RailTile(modifier, selected, composer, 0);
    }

    public static void menuEntry(float height, int changed, androidx.compose.runtime.Composer composer, boolean selected) {
        OnboardingVisualPartsKt.MenuEntry(height, selected, composer, 0);
    }
}
