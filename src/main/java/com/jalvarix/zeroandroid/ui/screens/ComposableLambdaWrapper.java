/*
 * Captures fifteen arguments for PlaylistDropdown (a key, twelve flags and two e_2 callbacks) and
 * replays them in the same order each time q runs with a composer as its first argument; the
 * second argument is ignored.
 */
package com.jalvarix.zeroandroid.ui.screens;

public final class ComposableLambdaWrapper implements oc.e_2 {
    public final Long key;
    public final boolean enabled;
    public final boolean selected;
    public final boolean expanded;
    public final boolean loading;
    public final boolean showing;
    public final boolean highlighted;
    public final boolean compact;
    public final boolean muted;
    public final boolean checked;
    public final boolean focused;
    public final boolean pressed;
    public final boolean hovered;
    public final oc.e_2 content;
    public final oc.e_2 label;

    /**
     * The trailing changed argument is accepted but not stored, so whatever the caller passes here
     * has no effect on the later call.
     */
    public ComposableLambdaWrapper(Long key, boolean enabled, boolean selected, boolean expanded, boolean loading,
            boolean showing, boolean highlighted, boolean compact, boolean muted, boolean checked, boolean focused,
            boolean pressed, boolean hovered, oc.e_2 content, oc.e_2 label, int changed) {
        this.key = key;
        this.enabled = enabled;
        this.selected = selected;
        this.expanded = expanded;
        this.loading = loading;
        this.showing = showing;
        this.highlighted = highlighted;
        this.compact = compact;
        this.muted = muted;
        this.checked = checked;
        this.focused = focused;
        this.pressed = pressed;
        this.hovered = hovered;
        this.content = content;
        this.label = label;
    }

    @Override
    public final Object q(Object o0, Object o1) {
        // The twelve booleans are passed by position, so their order here must match
        // PlaylistDropdown's parameter list exactly, and a swap would still compile. The last
        // argument is always u_2.Q(1), whatever changed value was given to the constructor.
        PlaylistDropdownKt.PlaylistDropdown(
            this.key,
            this.enabled,
            this.selected,
            this.expanded,
            this.loading,
            this.showing,
            this.highlighted,
            this.compact,
            this.muted,
            this.checked,
            this.focused,
            this.pressed,
            this.hovered,
            this.content,
            this.label,
            (androidx.compose.runtime.o)o0,
            androidx.compose.runtime.u_2.Q(1));
        return ac.b0.a;
    }
}
