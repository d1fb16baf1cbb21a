/*
 * Restart block for a settings section: when invoked with a Composer, it calls
 * SettingsComposables.settingsSection again with the stored content, enabled flag, width and
 * changed flags.
 */
package com.jalvarix.zeroandroid.ui.screens;

/** Recomposition entry that renders a settings section again with the stored arguments. */
public final class ScreenSectionComposable implements kotlin.jvm.functions.Function2 {

    public final layout.LayoutSpec content;

    public final boolean enabled;

    public final float width;

    public final int changed;

    public ScreenSectionComposable(layout.LayoutSpec content, boolean enabled, float width, int changed) {
        this.content = content;
        this.enabled = enabled;
        this.width = width;
        this.changed = changed;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).intValue();
        // Setting the lowest bit marks the call as forced, so the section runs again instead of
        // skipping when its stored arguments are unchanged.
        int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        SettingsComposables.settingsSection(this.content, this.enabled, this.width, composer, flags);
        return kotlin.Unit.INSTANCE;
    }
}
