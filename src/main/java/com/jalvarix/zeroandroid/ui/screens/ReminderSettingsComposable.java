package com.jalvarix.zeroandroid.ui.screens;

import com.jalvarix.playerzero.tv.sideload.R;
import com.jalvarix.zeroandroid.data.entitlements.StringKeys;
import com.jalvarix.zeroandroid.data.settings.ProgramReminderDueAction;
import com.jalvarix.zeroandroid.ui.components.SettingsComponentsKt;

import java.util.Iterator;
import java.util.Locale;

// kind 0 draws one choice per reminder-due action; any other kind wraps them in a button row.
public final class ReminderSettingsComposable implements oc.f_2 {
    public final int kind;
    public final ProgramReminderDueAction settings;
    public final oc.c_2 onChange;
    public ReminderSettingsComposable(final ProgramReminderDueAction settings, final oc.c_2 onChange, final int kind) {
        this.kind = kind;
        this.settings = settings;
        this.onChange = onChange;
    }
    @Override
    public final Object h(final Object scope, Object composer, final Object changed) {
        switch (this.kind) {
            case 0: {
                final q.j1_2 rowScope = (q.j1_2)scope;
                composer = (androidx.compose.runtime.o)composer;
                int intValue = (int)changed;
                // When neither bit of 0x6 is set, they are filled from f(rowScope): 4 when it
                // returns true, 2 otherwise.
                if ((intValue & 0x6) == 0) {
                    intValue |= ((androidx.compose.runtime.t_2)composer).f(rowScope) ? 4 : 2;
                }
                if (((androidx.compose.runtime.t_2)composer).T(intValue & 0x1, (intValue & 0x13) != 0x12)) {
                    // Each button's tag is this prefix plus the constant's name lowercased. For
                    // example, a constant FOO gives "settings:main:reminder-due:foo". Locale.ROOT
                    // keeps the tag the same on every device locale.
                    final String s = "settings:main:reminder-due:";
                    final Iterator iterator = ProgramReminderDueAction.entries.iterator();
                    int n = 0;
                    while (iterator.hasNext()) {
                        final Object next = iterator.next();
                        if (n < 0) {
                            f0.c_2.E();
                            throw null;
                        }
                        final ProgramReminderDueAction programReminderDueAction = (ProgramReminderDueAction)next;
                        final String string = StringKeys.lowercasePrefixed(programReminderDueAction.name(), Locale.ROOT, "toLowerCase(...)", s);
                        final int ordinal = programReminderDueAction.ordinal();
                        String label;
                        // Only ordinals 0 and 1 have labels. Any other constant added to
                        // ProgramReminderDueAction makes this throw ac.g_2 while drawing.
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                throw new ac.g_2(0);
                            }
                            label = f0.g_2.k(R.string.settings_reminder_due_switch, (androidx.compose.runtime.t_2)composer);
                        }
                        else {
                            label = f0.g_2.k(R.string.settings_reminder_due_notify, (androidx.compose.runtime.t_2)composer);
                        }
                        final boolean selected = programReminderDueAction == this.settings;
                        // A new ScreenLambda2 is built and stored with m0 only when the checks on
                        // onChange or on this ordinal return true, or Q() gives back n_2.a.
                        // Otherwise the stored one from Q() is reused.
                        final boolean invalid = ((androidx.compose.runtime.t_2)composer).f(this.onChange) | ((androidx.compose.runtime.t_2)composer).d(programReminderDueAction.ordinal());
                        Object onClick = ((androidx.compose.runtime.t_2)composer).Q();
                        if (invalid || onClick == androidx.compose.runtime.n_2.a) {
                            onClick = new ScreenLambda2(29, this.onChange, programReminderDueAction);
                            ((androidx.compose.runtime.t_2)composer).m0(onClick);
                        }
                        SettingsComponentsKt.SettingsChoiceButton(label, selected, (oc.a_2)onClick, string, rowScope.a(1.0f, androidx.compose.ui.p_2.a, true), false, null, 0, null, null, null, null, false, false, false, false, null, null, false, (androidx.compose.runtime.t_2)composer, 0, 0, 524256);
                        ++n;
                    }
                    return ac.b0.a;
                }
                ((androidx.compose.runtime.t_2)composer).W();
                return ac.b0.a;
            }
            default: {
                final q.j1_2 rowScope = (q.j1_2)scope;
                composer = (androidx.compose.runtime.o)composer;
                final int intValue = (int)changed;
                if (((androidx.compose.runtime.t_2)composer).T(intValue & 0x1, (intValue & 0x11) != 0x10)) {
                    // The inner kind 0 instance is always built from this instance's own settings
                    // and onChange, so both levels show and change the same value.
                    SettingsComponentsKt.SettingsButtonRow(null, o0.i_2.c(2142623596, new ReminderSettingsComposable(this.settings, this.onChange, 0), (androidx.compose.runtime.t_2)composer), (androidx.compose.runtime.t_2)composer, 48, 1);
                    return ac.b0.a;
                }
                ((androidx.compose.runtime.t_2)composer).W();
                return ac.b0.a;
            }
        }
    }
}
