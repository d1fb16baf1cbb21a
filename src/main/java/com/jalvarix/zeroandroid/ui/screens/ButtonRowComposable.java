/*
 * Renders one label of a SportsEntry as settings value text inside a row, as the n callback of
 * oc.g_2, which receives a row scope, a selected flag, the composer and the changed bits. Both
 * branches cast the arguments the same way and pass a single label string to SettingsValueText.
 * Only the label field they read differs.
 */
package com.jalvarix.zeroandroid.ui.screens;

// kind 0 shows the entry's start label, any other kind its end label.
public final class ButtonRowComposable implements oc.g_2 {
    public final int kind;
    public final com.jalvarix.zeroandroid.data.sports.SportsEntry entry;
    public ButtonRowComposable(final com.jalvarix.zeroandroid.data.sports.SportsEntry entry, final int kind) {
        this.kind = kind;
        this.entry = entry;
    }
    @Override
    public final Object n(final Object scope, final Object selected, Object composer, final Object changed) {
        switch (kind) {
            default: {
                final q.j1_2 rowScope = (q.j1_2)scope;
                ((Boolean)selected).booleanValue();
                composer = (androidx.compose.runtime.o)composer;
                final int intValue = (int)changed;
                // Drawing depends on the composer's T result, given bit 0x1 and a test of whether
                // the bits under mask 0x81 differ from 0x80. For example, changed 0x80 makes the
                // second argument false, while 0x81 or 0x00 makes it true.
                if (((androidx.compose.runtime.t_2)composer).T(intValue & 0x1, (intValue & 0x81) != 0x80)) {
                    com.jalvarix.zeroandroid.ui.components.SettingsComponentsKt.SettingsValueText(0, 6, (androidx.compose.runtime.t_2)composer, null, this.entry.endLabel, false);
                    return ac.b0.a;
                }
                ((androidx.compose.runtime.t_2)composer).W();
                // This is reached when T returns false: W has just been called, and the break
                // leads to the same unit result that the drawing path returns.
                break;
            }
            case 0: {
                final q.j1_2 rowScope = (q.j1_2)scope;
                ((Boolean)selected).booleanValue();
                composer = (androidx.compose.runtime.o)composer;
                final int intValue = (int)changed;
                if (((androidx.compose.runtime.t_2)composer).T(intValue & 0x1, (intValue & 0x81) != 0x80)) {
                    com.jalvarix.zeroandroid.ui.components.SettingsComponentsKt.SettingsValueText(0, 6, (androidx.compose.runtime.t_2)composer, null, this.entry.startLabel, false);
                    return ac.b0.a;
                }
                ((androidx.compose.runtime.t_2)composer).W();
                break;
            }
        }
        return ac.b0.a;
    }
}
