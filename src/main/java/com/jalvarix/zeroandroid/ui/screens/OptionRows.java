/*
 * Forwards an option's label and selected flag, with the composer and its change bits, unchanged
 * to SettingsRowFaces.OptionRow.
 */
package com.jalvarix.zeroandroid.ui.screens;

/** RowContentRenderer's other kinds: an option's label (SettingsRowFaces.OptionRow). */
public final class OptionRows {
    private OptionRows() {
    }

    public static void optionRow(String label, boolean selected, androidx.compose.runtime.Composer composer, int changed) {
        SettingsRowFaces.OptionRow(label, selected, composer, changed);
    }
}
