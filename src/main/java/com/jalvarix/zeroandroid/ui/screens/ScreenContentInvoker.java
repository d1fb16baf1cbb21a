/*
 * Stores the arguments of one ScreenRows.selectableRow call and replays them with the composer
 * supplied at invocation time.
 */
package com.jalvarix.zeroandroid.ui.screens;

public final class ScreenContentInvoker implements oc.e_2 {

    public final String label;
    public final String description;
    public final boolean enabled;
    public final oc.c_2 onSelect;
    public final androidx.compose.ui.focus.b0 focusRequester;
    public final String testTag;
    public final boolean selected;
    public final int changed;
    public final int defaults;

    public ScreenContentInvoker(String label, String description, boolean enabled, oc.c_2 onSelect, androidx.compose.ui.focus.b0 focusRequester, String testTag, boolean selected, int changed, int defaults) {
        this.label = label;
        this.description = description;
        this.enabled = enabled;
        this.onSelect = onSelect;
        this.focusRequester = focusRequester;
        this.testTag = testTag;
        this.selected = selected;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object q(Object composer, Object flags) {
        ((Integer) flags).getClass();
        // getClass on flags throws NullPointerException if it is null; the incoming value is not
        // forwarded. Instead the stored changed mask gets its lowest bit forced on before passing
        // through Q. The defaults mask is sent on unchanged.
        int updatedChanged = androidx.compose.runtime.u_2.Q(this.changed | 1);
        ScreenRows.selectableRow(this.label, this.description, this.enabled, this.onSelect, this.focusRequester, this.testTag, this.selected, (androidx.compose.runtime.o) composer, updatedChanged, this.defaults);
        return ac.b0.a;
    }
}
