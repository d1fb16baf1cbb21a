package com.jalvarix.zeroandroid.ui.screens;

import android.content.res.Resources;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import com.jalvarix.playerzero.tv.sideload.R;
import com.jalvarix.zeroandroid.data.concurrency.FolderIcons;
import com.jalvarix.zeroandroid.ui.components.ButtonStyle;
import com.jalvarix.zeroandroid.ui.components.SettingsActionButton;
import icons.IconSet;
import vectors.ResetIcon;

/**
 * Each variant draws one SettingsActionButton with its own label and icon. The focus flag z and
 * the change-flag arithmetic are shared by all variants.
 */
public final class SettingsItemContent implements oc.g_2 {
    public final int variant;
    public final Resources $resources;

    public SettingsItemContent(int i, Resources resources) {
        this.variant = i;
        this.$resources = resources;
    }

    @Override
    public final Object n(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (this.variant) {
            case 0:
                q.j1_2 scope = (q.j1_2) obj;
                boolean z = ((Boolean) obj2).booleanValue();
                Composer composer = (Composer) obj3;
                int i = ((Number) obj4).intValue();
                // When neither bit 16 nor bit 32 is set, one of them is added according to g(z). A
                // caller that already set either bit keeps its value.
                if ((i & 48) == 0) {
                    i |= ((ComposerImpl) composer).g(z) ? 32 : 16;
                }
                // 145 is 128, 16 and 1 together. The test fails only when those bits read exactly
                // 144, meaning 128 and 16 are set and 1 is clear. In that case W() runs and
                // nothing is drawn.
                if (((ComposerImpl) composer).T(i & 1, (i & 145) != 144)) {
                    // Shifting by 9 moves bits 16, 32 and 64 to 8192, 16384 and 32768, the bits
                    // kept by 57344. For example, i = 32 yields 16384 and i = 16 yields 8192.
                    SettingsActionButton.Button(this.$resources.getString(R.string.audit_settings_settings_recordings_choose_folder), null, FolderIcons.folder(), null, z, false, composer, (i << 9) & 57344, 42);
                } else {
                    ((ComposerImpl) composer).W();
                }
                return ac.b0.a;
            case 1:
                q.j1_2 scope2 = (q.j1_2) obj;
                boolean z2 = ((Boolean) obj2).booleanValue();
                Composer composer2 = (Composer) obj3;
                int i2 = ((Number) obj4).intValue();
                if ((i2 & 48) == 0) {
                    i2 |= ((ComposerImpl) composer2).g(z2) ? 32 : 16;
                }
                if (((ComposerImpl) composer2).T(i2 & 1, (i2 & 145) != 144)) {
                    // Only this variant passes ButtonStyle.Primary, adds 3072 (1024 plus 2048) to
                    // the shifted flags, and passes 34 instead of 42.
                    SettingsActionButton.Button(this.$resources.getString(R.string.sync_action_upgrade), null, UpgradeIcon.icon, ButtonStyle.Primary, z2, false, composer2, ((i2 << 9) & 57344) | 3072, 34);
                } else {
                    ((ComposerImpl) composer2).W();
                }
                return ac.b0.a;
            case 2:
                q.j1_2 scope3 = (q.j1_2) obj;
                boolean z3 = ((Boolean) obj2).booleanValue();
                Composer composer3 = (Composer) obj3;
                int i3 = ((Number) obj4).intValue();
                if ((i3 & 48) == 0) {
                    i3 |= ((ComposerImpl) composer3).g(z3) ? 32 : 16;
                }
                if (((ComposerImpl) composer3).T(i3 & 1, (i3 & 145) != 144)) {
                    SettingsActionButton.Button(this.$resources.getString(R.string.audit_settings_settings_backup_export), null, IconSet.export(), null, z3, false, composer3, (i3 << 9) & 57344, 42);
                } else {
                    ((ComposerImpl) composer3).W();
                }
                return ac.b0.a;
            case 3:
                q.j1_2 scope4 = (q.j1_2) obj;
                boolean z4 = ((Boolean) obj2).booleanValue();
                Composer composer4 = (Composer) obj3;
                int i4 = ((Number) obj4).intValue();
                if ((i4 & 48) == 0) {
                    i4 |= ((ComposerImpl) composer4).g(z4) ? 32 : 16;
                }
                if (((ComposerImpl) composer4).T(i4 & 1, (i4 & 145) != 144)) {
                    SettingsActionButton.Button(this.$resources.getString(R.string.audit_settings_settings_backup_encrypt), null, org.bouncycastle.jsse.provider.k2_2.o(), null, z4, false, composer4, (i4 << 9) & 57344, 42);
                } else {
                    ((ComposerImpl) composer4).W();
                }
                return ac.b0.a;
            case 4:
                q.j1_2 scope5 = (q.j1_2) obj;
                boolean z5 = ((Boolean) obj2).booleanValue();
                Composer composer5 = (Composer) obj3;
                int i5 = ((Number) obj4).intValue();
                if ((i5 & 48) == 0) {
                    i5 |= ((ComposerImpl) composer5).g(z5) ? 32 : 16;
                }
                if (((ComposerImpl) composer5).T(i5 & 1, (i5 & 145) != 144)) {
                    SettingsActionButton.Button(this.$resources.getString(R.string.audit_settings_settings_backup_import), null, org.bouncycastle.jsse.provider.k2_2.x(), null, z5, false, composer5, (i5 << 9) & 57344, 42);
                } else {
                    ((ComposerImpl) composer5).W();
                }
                return ac.b0.a;
            case 5:
                q.j1_2 scope6 = (q.j1_2) obj;
                boolean z6 = ((Boolean) obj2).booleanValue();
                Composer composer6 = (Composer) obj3;
                int i6 = ((Number) obj4).intValue();
                if ((i6 & 48) == 0) {
                    i6 |= ((ComposerImpl) composer6).g(z6) ? 32 : 16;
                }
                if (((ComposerImpl) composer6).T(i6 & 1, (i6 & 145) != 144)) {
                    // Same label, icon and flags as variant 0.
                    SettingsActionButton.Button(this.$resources.getString(R.string.audit_settings_settings_recordings_choose_folder), null, FolderIcons.folder(), null, z6, false, composer6, (i6 << 9) & 57344, 42);
                } else {
                    ((ComposerImpl) composer6).W();
                }
                return ac.b0.a;
            case 6:
                q.j1_2 scope7 = (q.j1_2) obj;
                boolean z7 = ((Boolean) obj2).booleanValue();
                Composer composer7 = (Composer) obj3;
                int i7 = ((Number) obj4).intValue();
                if ((i7 & 48) == 0) {
                    i7 |= ((ComposerImpl) composer7).g(z7) ? 32 : 16;
                }
                if (((ComposerImpl) composer7).T(i7 & 1, (i7 & 145) != 144)) {
                    SettingsActionButton.Button(this.$resources.getString(R.string.settings_font_scale_reset), null, ResetIcon.reset(), null, z7, false, composer7, (i7 << 9) & 57344, 42);
                } else {
                    ((ComposerImpl) composer7).W();
                }
                return ac.b0.a;
            case 7:
                q.j1_2 scope8 = (q.j1_2) obj;
                boolean z8 = ((Boolean) obj2).booleanValue();
                Composer composer8 = (Composer) obj3;
                int i8 = ((Number) obj4).intValue();
                if ((i8 & 48) == 0) {
                    i8 |= ((ComposerImpl) composer8).g(z8) ? 32 : 16;
                }
                if (((ComposerImpl) composer8).T(i8 & 1, (i8 & 145) != 144)) {
                    SettingsActionButton.Button(this.$resources.getString(R.string.settings_doh_cancel), null, IconSet.close(), null, z8, false, composer8, (i8 << 9) & 57344, 42);
                } else {
                    ((ComposerImpl) composer8).W();
                }
                return ac.b0.a;
            default:
                q.j1_2 scope9 = (q.j1_2) obj;
                boolean z9 = ((Boolean) obj2).booleanValue();
                Composer composer9 = (Composer) obj3;
                int i9 = ((Number) obj4).intValue();
                if ((i9 & 48) == 0) {
                    i9 |= ((ComposerImpl) composer9).g(z9) ? 32 : 16;
                }
                if (((ComposerImpl) composer9).T(i9 & 1, (i9 & 145) != 144)) {
                    // Every variant above 7 lands here. It shares IconSet.close() with variant 7
                    // and differs only in its label.
                    SettingsActionButton.Button(this.$resources.getString(R.string.audit_settings_about_trakt_disconnect), null, IconSet.close(), null, z9, false, composer9, (i9 << 9) & 57344, 42);
                } else {
                    ((ComposerImpl) composer9).W();
                }
                return ac.b0.a;
        }
    }
}
