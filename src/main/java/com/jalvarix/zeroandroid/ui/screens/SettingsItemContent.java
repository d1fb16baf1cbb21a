/*
 * A four-argument composable lambda that draws one settings action button inside a row, with the
 * variant fixed at construction choosing its label string and icon. Every branch reads the row
 * scope, a Boolean, the composer and an int mask, and folds the Boolean's change state into the
 * mask. It then either calls SettingsActionButton.Button or skips the group. Variants 0 and 5 draw
 * the same choose-folder button, and variant 1 is the only one that passes ButtonStyle.Primary.
 * Variant 7 and the default both use the close icon, with different strings. Labels are looked up
 * through the captured Resources on every run.
 */
package com.jalvarix.zeroandroid.ui.screens;

import android.content.res.Resources;
import androidx.compose.runtime.Composer;
import com.jalvarix.playerzero.tv.sideload.R;
import com.jalvarix.zeroandroid.data.concurrency.FolderIcons;
import com.jalvarix.zeroandroid.ui.components.ButtonStyle;
import com.jalvarix.zeroandroid.ui.components.SettingsActionButton;
import icons.IconSet;
import vectors.ResetIcon;

public final class SettingsItemContent implements kotlin.jvm.functions.Function4 {
    public final int variant;
    public final Resources $resources;

    /**
     * The variant comes first and the Resources second. Any variant other than 0 to 7 reaches the
     * default branch and draws the disconnect button.
     */
    public SettingsItemContent(int i, Resources resources) {
        this.variant = i;
        this.$resources = resources;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (this.variant) {
            case 0:
                androidx.compose.foundation.layout.RowScope scope = (androidx.compose.foundation.layout.RowScope) obj;
                boolean z = ((Boolean) obj2).booleanValue();
                Composer composer = (Composer) obj3;
                int i = ((Number) obj4).intValue();
                // When bits 16 and 32 of the mask are both clear, the Boolean's change state is
                // worked out here: composer.changed gives 32 when it differs from the last run and
                // 16 when it does not.
                if ((i & 48) == 0) {
                    i |= composer.changed(z) ? 32 : 16;
                }
                // The body runs unless bit 0 is clear and the bits kept by 145 equal exactly 144.
                // With a mask of 0 and a changed Boolean, the mask becomes 32, 32 & 145 is 0, and
                // the button is drawn.
                if (composer.shouldExecute((i & 145) != 144, i & 1)) {
                    // Shifting by 9 and masking with 57344 moves the Boolean's bits up to the slot
                    // of Button's fifth argument, where the Boolean is passed; 32 becomes 16384
                    // and 16 becomes 8192. The final 42 has bits 1, 3 and 5 set, the positions
                    // where this call passes null, null and false.
                    SettingsActionButton.Button(this.$resources.getString(R.string.audit_settings_settings_recordings_choose_folder), null, FolderIcons.folder(), null, z, false, composer, (i << 9) & 57344, 42);
                } else {
                    // When the body is skipped, skipToGroupEnd keeps the composer's group
                    // structure in step with the last run.
                    composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                androidx.compose.foundation.layout.RowScope scope2 = (androidx.compose.foundation.layout.RowScope) obj;
                boolean z2 = ((Boolean) obj2).booleanValue();
                Composer composer2 = (Composer) obj3;
                int i2 = ((Number) obj4).intValue();
                if ((i2 & 48) == 0) {
                    i2 |= composer2.changed(z2) ? 32 : 16;
                }
                if (composer2.shouldExecute((i2 & 145) != 144, i2 & 1)) {
                    // This call adds 3072, which is bits 10 and 11, for the fourth argument where
                    // ButtonStyle.Primary is passed. Its last argument is 34 rather than 42, so
                    // bit 3 stays clear for that supplied style.
                    SettingsActionButton.Button(this.$resources.getString(R.string.sync_action_upgrade), null, UpgradeIcon.icon, ButtonStyle.Primary, z2, false, composer2, ((i2 << 9) & 57344) | 3072, 34);
                } else {
                    composer2.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 2:
                androidx.compose.foundation.layout.RowScope scope3 = (androidx.compose.foundation.layout.RowScope) obj;
                boolean z3 = ((Boolean) obj2).booleanValue();
                Composer composer3 = (Composer) obj3;
                int i3 = ((Number) obj4).intValue();
                if ((i3 & 48) == 0) {
                    i3 |= composer3.changed(z3) ? 32 : 16;
                }
                if (composer3.shouldExecute((i3 & 145) != 144, i3 & 1)) {
                    SettingsActionButton.Button(this.$resources.getString(R.string.audit_settings_settings_backup_export), null, IconSet.export(), null, z3, false, composer3, (i3 << 9) & 57344, 42);
                } else {
                    composer3.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 3:
                androidx.compose.foundation.layout.RowScope scope4 = (androidx.compose.foundation.layout.RowScope) obj;
                boolean z4 = ((Boolean) obj2).booleanValue();
                Composer composer4 = (Composer) obj3;
                int i4 = ((Number) obj4).intValue();
                if ((i4 & 48) == 0) {
                    i4 |= composer4.changed(z4) ? 32 : 16;
                }
                if (composer4.shouldExecute((i4 & 145) != 144, i4 & 1)) {
                    SettingsActionButton.Button(this.$resources.getString(R.string.audit_settings_settings_backup_encrypt), null, com.jalvarix.zeroandroid.ui.components.BackupIcons.encrypt(), null, z4, false, composer4, (i4 << 9) & 57344, 42);
                } else {
                    composer4.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 4:
                androidx.compose.foundation.layout.RowScope scope5 = (androidx.compose.foundation.layout.RowScope) obj;
                boolean z5 = ((Boolean) obj2).booleanValue();
                Composer composer5 = (Composer) obj3;
                int i5 = ((Number) obj4).intValue();
                if ((i5 & 48) == 0) {
                    i5 |= composer5.changed(z5) ? 32 : 16;
                }
                if (composer5.shouldExecute((i5 & 145) != 144, i5 & 1)) {
                    SettingsActionButton.Button(this.$resources.getString(R.string.audit_settings_settings_backup_import), null, com.jalvarix.zeroandroid.ui.components.BackupIcons.restore(), null, z5, false, composer5, (i5 << 9) & 57344, 42);
                } else {
                    composer5.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 5:
                androidx.compose.foundation.layout.RowScope scope6 = (androidx.compose.foundation.layout.RowScope) obj;
                boolean z6 = ((Boolean) obj2).booleanValue();
                Composer composer6 = (Composer) obj3;
                int i6 = ((Number) obj4).intValue();
                if ((i6 & 48) == 0) {
                    i6 |= composer6.changed(z6) ? 32 : 16;
                }
                if (composer6.shouldExecute((i6 & 145) != 144, i6 & 1)) {
                    // Same text, icon and flags as variant 0, so both variants draw identical
                    // buttons.
                    SettingsActionButton.Button(this.$resources.getString(R.string.audit_settings_settings_recordings_choose_folder), null, FolderIcons.folder(), null, z6, false, composer6, (i6 << 9) & 57344, 42);
                } else {
                    composer6.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 6:
                androidx.compose.foundation.layout.RowScope scope7 = (androidx.compose.foundation.layout.RowScope) obj;
                boolean z7 = ((Boolean) obj2).booleanValue();
                Composer composer7 = (Composer) obj3;
                int i7 = ((Number) obj4).intValue();
                if ((i7 & 48) == 0) {
                    i7 |= composer7.changed(z7) ? 32 : 16;
                }
                if (composer7.shouldExecute((i7 & 145) != 144, i7 & 1)) {
                    SettingsActionButton.Button(this.$resources.getString(R.string.settings_font_scale_reset), null, ResetIcon.reset(), null, z7, false, composer7, (i7 << 9) & 57344, 42);
                } else {
                    composer7.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 7:
                androidx.compose.foundation.layout.RowScope scope8 = (androidx.compose.foundation.layout.RowScope) obj;
                boolean z8 = ((Boolean) obj2).booleanValue();
                Composer composer8 = (Composer) obj3;
                int i8 = ((Number) obj4).intValue();
                if ((i8 & 48) == 0) {
                    i8 |= composer8.changed(z8) ? 32 : 16;
                }
                if (composer8.shouldExecute((i8 & 145) != 144, i8 & 1)) {
                    SettingsActionButton.Button(this.$resources.getString(R.string.settings_doh_cancel), null, IconSet.close(), null, z8, false, composer8, (i8 << 9) & 57344, 42);
                } else {
                    composer8.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            default:
                androidx.compose.foundation.layout.RowScope scope9 = (androidx.compose.foundation.layout.RowScope) obj;
                boolean z9 = ((Boolean) obj2).booleanValue();
                Composer composer9 = (Composer) obj3;
                int i9 = ((Number) obj4).intValue();
                if ((i9 & 48) == 0) {
                    i9 |= composer9.changed(z9) ? 32 : 16;
                }
                if (composer9.shouldExecute((i9 & 145) != 144, i9 & 1)) {
                    SettingsActionButton.Button(this.$resources.getString(R.string.audit_settings_about_trakt_disconnect), null, IconSet.close(), null, z9, false, composer9, (i9 << 9) & 57344, 42);
                } else {
                    composer9.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
