package com.jalvarix.zeroandroid.ui.screens;

/** RowContentRenderer's kind 0: a setting's name and value (SettingsRowFaces.SettingRow). */
public final class SettingRows {
    private SettingRows() {
    }

    public static void settingRow(int changed, int valueText, androidx.compose.runtime.Composer composer, String label, boolean value) {
        SettingsRowFaces.SettingRow(label, value, valueText, composer, changed);
    }
}
