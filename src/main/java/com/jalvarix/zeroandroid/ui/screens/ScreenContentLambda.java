/*
 * Holds the fourteen arguments of ScreenContentKt.ScreenContent and makes that call when q is
 * invoked with a composer and a changed value. The composer is cast to androidx.compose.runtime.o,
 * and u_2.Q(1) is passed in place of the incoming flags.
 */
package com.jalvarix.zeroandroid.ui.screens;

import java.util.Map;

public final class ScreenContentLambda implements oc.e_2 {
    public ScreenContentLambda(boolean isEnabled, boolean isSelected, com.jalvarix.zeroandroid.playback.PlaybackSession playbackSession,
                        Map metadata,
                        String title, String subtitle, String description,
                        boolean isExpanded, boolean isFocused, boolean isLoading,
                        oc.c_2
                        onSelect,
                        oc.c_2 onFocusChange,
                        oc.c_2 onAction, oc.c_2 onDismiss, int i) {
        // Each parameter before the trailing int goes to the field of the same name. The fields
        // are listed in the same order ScreenContent takes them.
        this.isEnabled = isEnabled;
        this.isSelected = isSelected;
        this.playbackSession = playbackSession;
        this.metadata = metadata;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.isExpanded = isExpanded;
        this.isFocused = isFocused;
        this.isLoading = isLoading;
        this.onSelect = onSelect;
        this.onFocusChange = onFocusChange;
        this.onAction = onAction;
        this.onDismiss = onDismiss;
    }
    public final boolean isEnabled;
    public final boolean isSelected;
    public final com.jalvarix.zeroandroid.playback.PlaybackSession playbackSession;
    public final Map metadata;
    public final String title;
    public final String subtitle;
    public final String description;
    public final boolean isExpanded;
    public final boolean isFocused;
    public final boolean isLoading;
    public final oc.c_2 onSelect;
    public final oc.c_2 onFocusChange;
    public final oc.c_2 onAction;
    public final oc.c_2 onDismiss;


    @Override
    public final Object q(Object composer, Object changed) {
        ((Integer) changed).getClass();
        // The Integer cast just above throws on a null or non-Integer changed value, but the value
        // is not used after that. ScreenContent receives the stored fields in their declared
        // order.
        ScreenContentKt.ScreenContent(this.isEnabled, this.isSelected, this.playbackSession,
                this.metadata, this.title, this.subtitle, this.description, this.isExpanded, this.isFocused, this.isLoading, this.onSelect, this.onFocusChange, this.onAction, this.onDismiss,
                (androidx.compose.runtime.o) composer,
                androidx.compose.runtime.u_2.Q(1));
        return ac.b0.a;
    }
}
