/*
 * Holds every argument of ContentPanelKt.ContentPanel in final fields and replays that call when q
 * is invoked with a composer and a changed value. The constructor only copies values. q casts the
 * composer to androidx.compose.runtime.o and passes it along. ContentPanel receives u_2.Q(1) as
 * its final argument rather than the incoming changed value.
 */
package com.jalvarix.zeroandroid.ui.screens;

import com.jalvarix.zeroandroid.data.AppContainer;
import com.jalvarix.zeroandroid.data.settings.SettingsKeys;

public final class ScreenContentComposable implements oc.e_2 {
    public final i7.m_2 pickerRequest;
    public final h7.x0_2 state;
    public final AppContainer config;
    public final boolean isVisible;
    public final boolean isActive;
    public final boolean isPlaying;
    public final float progress;
    public final boolean isLocked;
    public final boolean isMuted;
    public final String titleText;
    public final String subtitleText;
    public final boolean isExpanded;
    public final boolean isCollapsed;
    public final float startOffset;
    public final float endOffset;
    /**
     * The five focus handles are passed to ContentPanel in the order they are declared here.
     */
    public final androidx.compose.ui.focus.b0 leftFocus;
    public final androidx.compose.ui.focus.b0 rightFocus;
    public final androidx.compose.ui.focus.b0 upFocus;
    public final androidx.compose.ui.focus.b0 downFocus;
    public final androidx.compose.ui.focus.b0 centerFocus;
    public final boolean hasHeader;
    public final oc.a_2 onHeaderClick;
    public final oc.a_2 onFooterClick;
    public final oc.a_2 onAction;
    public final oc.c_2 onSelect;
    public final androidx.compose.ui.s_2 modifier;
    public final boolean showDivider;
    public final int columns;
    public final oc.c_2 onDismiss;


    public ScreenContentComposable(i7.m_2 pickerRequest, h7.x0_2 state,
                            AppContainer config, boolean isVisible,
                            boolean active, boolean playing, float progress,
                            boolean locked, boolean muted,
                            String subtitleText, String titleText,
                            boolean expanded, boolean collapsed,
                            float startOffset,
                            float endOffset, androidx.compose.ui.focus.b0 leftFocus,
                            androidx.compose.ui.focus.b0 rightFocus,
                            androidx.compose.ui.focus.b0 upFocus,
                            androidx.compose.ui.focus.b0 downFocus,
                            androidx.compose.ui.focus.b0 centerFocus, boolean hasHeader,
                            oc.a_2 onHeaderClick, oc.a_2 onFooterClick,
                            oc.a_2 onAction, oc.c_2 onSelect,
                            androidx.compose.ui.s_2 modifier, boolean showDivider,
                            int columns,
                            oc.c_2 onDismiss,
                            int i) {
        l8.g_2 settingsKey = SettingsKeys.KEY;
        // Every other field is copied from the parameter of the same name. The trailing int i is
        // not stored.
        this.pickerRequest = pickerRequest;
        this.state = state;
        this.config = config;
        this.isVisible = isVisible;
        this.isActive = active;
        this.isPlaying = playing;
        this.progress = progress;
        this.isLocked = locked;
        this.isMuted = muted;
        // The two text parameters cross over: the value passed as subtitleText is stored in
        // titleText, and so reaches ContentPanel in its tenth position. The value passed as
        // titleText ends up eleventh.
        this.titleText = subtitleText;
        this.subtitleText = titleText;
        this.isExpanded = expanded;
        this.isCollapsed = collapsed;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.leftFocus = leftFocus;
        this.rightFocus = rightFocus;
        this.upFocus = upFocus;
        this.downFocus = downFocus;
        this.centerFocus = centerFocus;
        this.hasHeader = hasHeader;
        this.onHeaderClick = onHeaderClick;
        this.onFooterClick = onFooterClick;
        this.onAction = onAction;
        this.onSelect = onSelect;
        this.modifier = modifier;
        this.showDivider = showDivider;
        this.columns = columns;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object q(Object composer, Object changed) {
        l8.g_2 settingsKey = SettingsKeys.KEY;
        ((Integer) changed).getClass();
        // Just above, changed is cast to Integer, which throws on a null or non-Integer value, but
        // its number is never read. The composer cast throws if the composer is of any other type.
        ContentPanelKt.ContentPanel(this.pickerRequest, this.state, this.config, this.isVisible, this.isActive, this.isPlaying, this.progress, this.isLocked, this.isMuted, this.titleText, this.subtitleText, this.isExpanded, this.isCollapsed,
                this.startOffset, this.endOffset,
                this.leftFocus, this.rightFocus, this.upFocus, this.downFocus, this.centerFocus,
                this.hasHeader, this.onHeaderClick, this.onFooterClick, this.onAction, this.onSelect, this.modifier, this.showDivider, this.columns, this.onDismiss,
                (androidx.compose.runtime.o) composer,
                androidx.compose.runtime.u_2.Q(1));
        return ac.b0.a;
    }
}
