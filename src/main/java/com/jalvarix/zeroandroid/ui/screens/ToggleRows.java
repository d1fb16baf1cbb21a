/*
 * A static entry point that forwards its arguments to SettingsRowFaces.ToggleRow in that
 * composable's own order, passing changed through untouched.
 */
package com.jalvarix.zeroandroid.ui.screens;

/** RowContentRenderer's kind 1: an on/off setting (SettingsRowFaces.ToggleRow). */
public final class ToggleRows {
    private ToggleRows() {
    }

    public static void toggleRow(int changed, int valueText, androidx.compose.runtime.Composer composer, String label, boolean value) {
        SettingsRowFaces.ToggleRow(label, value, valueText, composer, changed);
    }
}
