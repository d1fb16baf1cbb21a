/*
 * Draws the reminder-due setting as a row of choice buttons. The outer kind gives
 * SettingsButtonRow a remembered composable lambda whose body is a kind-0 instance with the same
 * settings and onChange. Kind 0 then emits one SettingsChoiceButton for each
 * ProgramReminderDueAction entry. A button is selected when its entry is the current settings
 * value, and each button gets a remembered ScreenLambda2 click handler that holds onChange and
 * that entry.
 */
package com.jalvarix.zeroandroid.ui.screens;

import com.jalvarix.playerzero.tv.sideload.R;
import com.jalvarix.zeroandroid.data.entitlements.StringKeys;
import com.jalvarix.zeroandroid.data.settings.ProgramReminderDueAction;
import com.jalvarix.zeroandroid.ui.components.SettingsComponentsKt;

import java.util.Iterator;
import java.util.Locale;

// kind 0 draws one choice per reminder-due action; any other kind wraps them in a button row.
public final class ReminderSettingsComposable implements kotlin.jvm.functions.Function3 {
    public final int kind;
    public final ProgramReminderDueAction settings;
    public final kotlin.jvm.functions.Function1 onChange;
    public ReminderSettingsComposable(final ProgramReminderDueAction settings, final kotlin.jvm.functions.Function1 onChange, final int kind) {
        this.kind = kind;
        this.settings = settings;
        this.onChange = onChange;
    }
    @Override
    public final Object invoke(final Object scope, Object composer, final Object changed) {
        switch (this.kind) {
            case 0: {
                final androidx.compose.foundation.layout.RowScope rowScope = (androidx.compose.foundation.layout.RowScope)scope;
                composer = (androidx.compose.runtime.Composer)composer;
                int intValue = (int)changed;
                // If the caller left the row scope's change bits (mask 0x6) at zero, the composer
                // is asked: the result is 4 when rowScope changed and 2 when it did not.
                if ((intValue & 0x6) == 0) {
                    intValue |= ((androidx.compose.runtime.Composer)composer).changed(rowScope) ? 4 : 2;
                }
                // Only the 0x13 bits feed the first argument, so 0x12 or 0x16 gives false, and
                // 0x13 or 0x02 gives true. When shouldExecute returns false, the whole row is
                // skipped through skipToGroupEnd.
                if (((androidx.compose.runtime.Composer)composer).shouldExecute((intValue & 0x13) != 0x12, intValue & 0x1)) {
                    final String s = "settings:main:reminder-due:";
                    final Iterator iterator = ProgramReminderDueAction.getEntries().iterator();
                    // n counts entries only so that the loop can throw through throwIndexOverflow
                    // if the count wraps past Integer.MAX_VALUE.
                    int n = 0;
                    while (iterator.hasNext()) {
                        final Object next = iterator.next();
                        if (n < 0) {
                            kotlin.collections.CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        final ProgramReminderDueAction programReminderDueAction = (ProgramReminderDueAction)next;
                        // The key string passed to the button comes from
                        // StringKeys.lowercasePrefixed, built from the prefix above, the
                        // constant's name and Locale.ROOT.
                        final String string = StringKeys.lowercasePrefixed(programReminderDueAction.name(), Locale.ROOT, "toLowerCase(...)", s);
                        final int ordinal = programReminderDueAction.ordinal();
                        String label;
                        // Only ordinals 0 and 1 have labels. Any other constant added to
                        // ProgramReminderDueAction makes this throw NoWhenBranchMatchedException while drawing.
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                throw new kotlin.NoWhenBranchMatchedException();
                            }
                            label = androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.settings_reminder_due_switch, (androidx.compose.runtime.Composer)composer, 0);
                        }
                        else {
                            label = androidx.compose.ui.res.StringResources_androidKt.stringResource(R.string.settings_reminder_due_notify, (androidx.compose.runtime.Composer)composer, 0);
                        }
                        // Compares enum identity, so a null settings value leaves every button
                        // unselected.
                        final boolean selected = programReminderDueAction == this.settings;
                        // The click handler is rebuilt when onChange or this entry's ordinal
                        // changed, or when nothing is remembered yet; otherwise the stored
                        // ScreenLambda2 is reused. The loop reads one remembered slot per entry in
                        // call order, so the order of entries decides which slot each entry owns.
                        final boolean invalid = ((androidx.compose.runtime.Composer)composer).changed(this.onChange) | ((androidx.compose.runtime.Composer)composer).changed(programReminderDueAction.ordinal());
                        Object onClick = ((androidx.compose.runtime.Composer)composer).rememberedValue();
                        if (invalid || onClick == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                            onClick = new ScreenLambda2(29, this.onChange, programReminderDueAction);
                            ((androidx.compose.runtime.Composer)composer).updateRememberedValue(onClick);
                        }
                        // A weight of 1.0 with fill true gives every button an equal share of the
                        // row's remaining width.
                        SettingsComponentsKt.SettingsChoiceButton(label, selected, (kotlin.jvm.functions.Function0)onClick, string, rowScope.weight(androidx.compose.ui.Modifier.Companion, 1.0f, true), false, null, 0, null, null, null, null, false, false, false, false, null, null, false, (androidx.compose.runtime.Composer)composer, 0, 0, 524256);
                        ++n;
                    }
                    return kotlin.Unit.INSTANCE;
                }
                ((androidx.compose.runtime.Composer)composer).skipToGroupEnd();
                return kotlin.Unit.INSTANCE;
            }
            default: {
                final androidx.compose.foundation.layout.RowScope rowScope = (androidx.compose.foundation.layout.RowScope)scope;
                composer = (androidx.compose.runtime.Composer)composer;
                final int intValue = (int)changed;
                // This branch tests mask 0x11 against 0x10, so only bits 0x10 and 0x1 decide; the
                // row scope's own change bits are not checked.
                if (((androidx.compose.runtime.Composer)composer).shouldExecute((intValue & 0x11) != 0x10, intValue & 0x1)) {
                    // Each run builds a new kind-0 instance with the current settings and onChange
                    // and hands it to rememberComposableLambda under a fixed key.
                    SettingsComponentsKt.SettingsButtonRow(null, (kotlin.jvm.functions.Function3) androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(2142623596, true, new ReminderSettingsComposable(this.settings, this.onChange, 0), (androidx.compose.runtime.Composer)composer, 54), (androidx.compose.runtime.Composer)composer, 48, 1);
                    return kotlin.Unit.INSTANCE;
                }
                ((androidx.compose.runtime.Composer)composer).skipToGroupEnd();
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
