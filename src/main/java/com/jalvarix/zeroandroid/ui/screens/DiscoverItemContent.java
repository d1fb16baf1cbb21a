package com.jalvarix.zeroandroid.ui.screens;

import java.util.List;

import com.jalvarix.zeroandroid.data.discover.DiscoverItem;
import com.jalvarix.zeroandroid.data.discover.DiscoverItem2;
import com.jalvarix.zeroandroid.data.discover.DiscoverSectionKind;
import com.jalvarix.zeroandroid.data.newepisodes.NewEpisode;
import com.jalvarix.zeroandroid.data.newepisodes.NewEpisodeGroup;

/**
 * Row body for a lazy list. n receives the item scope, index, composer and changed flags, and
 * draws items[index] as a card.
 */
public final class DiscoverItemContent implements oc.g_2 {

    public final RowSpec strings;
    public final List items;
    public final oc.a_2 onOpen;
    public final oc.a_2 onFollow;
    public final DiscoverItem sectionInfo;
    public final oc.a_2 onMore;
    public final int selectedIndex;
    public final androidx.compose.ui.focus.b0 focusModifier;
    public final String sectionKey;
    public final boolean highlight;
    public final NewEpisodeStore newEpisodeRepo;
    public final boolean showDivider;
    public final boolean showBadge;
    public final oc.e_2 onToggle;
    public final oc.c_2 onRemove;

    public DiscoverItemContent(List items, oc.a_2 onOpen, DiscoverItem sectionInfo, oc.a_2 onFollow, oc.a_2 onMore, int selectedIndex, androidx.compose.ui.focus.b0 focusModifier, String sectionKey, boolean highlight, NewEpisodeStore newEpisodeRepo, RowSpec strings, boolean showDivider, boolean showBadge, oc.e_2 onToggle, oc.c_2 onRemove) {
        this.items = items;
        this.onOpen = onOpen;
        this.sectionInfo = sectionInfo;
        this.onFollow = onFollow;
        this.onMore = onMore;
        this.selectedIndex = selectedIndex;
        this.focusModifier = focusModifier;
        this.sectionKey = sectionKey;
        this.highlight = highlight;
        this.newEpisodeRepo = newEpisodeRepo;
        this.strings = strings;
        this.showDivider = showDivider;
        this.showBadge = showBadge;
        this.onToggle = onToggle;
        this.onRemove = onRemove;
    }

    @Override
    public final Object n(Object obj, Object obj2, Object obj3, Object obj4) {
        androidx.compose.foundation.lazy.c_2 itemScope = (androidx.compose.foundation.lazy.c_2) obj;
        int index = ((Number) obj2).intValue();
        androidx.compose.runtime.o composer = (androidx.compose.runtime.o) obj3;
        int changed = ((Number) obj4).intValue();
        RowSpec rowSpec = this.strings;
        oc.c_2 keyOf = rowSpec.keyOf;
        // Bits 6 describe itemScope and bits 48 describe index. When a group is 0 the composer is
        // asked, giving 4 or 32 if the value changed and 2 or 16 if not.
        int flags = (changed & 6) == 0 ? (((androidx.compose.runtime.t_2) composer).f(itemScope) ? 4 : 2) | changed : changed;
        if ((changed & 48) == 0) {
            androidx.compose.runtime.t_2 changedComposer = (androidx.compose.runtime.t_2) composer;
            flags |= changedComposer.d(index) ? 32 : 16;
        }
        androidx.compose.runtime.t_2 composerImpl = (androidx.compose.runtime.t_2) composer;
        // The second argument is false only when flags & 147 equals 146: scope and index unchanged
        // (2 and 16), with bits 1 and 128 clear. When T returns false the row is skipped through
        // W().
        if (composerImpl.T(flags & 1, (flags & 147) != 146)) {
            DiscoverItem2 item = (DiscoverItem2) this.items.get(index);
            composerImpl.c0(-932292458);
            // & binds before ^, so this is (flags & 112) ^ 48. Changed (32) gives 16, unchanged
            // (16) gives 32, and unknown (0) gives 48, the only result above 32, which makes the
            // composer check index.
            int indexChanged = flags & 112 ^ 48;
            boolean invalid = ((indexChanged > 32 && composerImpl.d(index)) || (flags & 48) == 32) | composerImpl.f(this.onOpen);
            DiscoverItem section = this.sectionInfo;
            boolean invalidKeyHandler = invalid | composerImpl.h(section) | composerImpl.f(this.onFollow) | composerImpl.f(this.onMore);
            // Remembered values are read with Q in a fixed order: key handler, focus requester,
            // toggle action, remove action. Keep that order stable.
            Object keyHandler = composerImpl.Q();
            androidx.compose.runtime.f_2 empty = androidx.compose.runtime.n_2.a;
            // The key handler is rebuilt when index, onOpen, section, onFollow or onMore changes,
            // or when its slot is still empty.
            if (invalidKeyHandler || keyHandler == empty) {
                keyHandler = new DiscoverKeyHandler(index, this.onOpen, section, this.onFollow, this.onMore);
                composerImpl.m0(keyHandler);
            }
            androidx.compose.ui.s_2 keyModifier = b1.d.g(androidx.compose.ui.p_2.a, (oc.c_2) keyHandler);
            Object focusRequesterSlot = composerImpl.Q();
            androidx.compose.ui.focus.b0 itemFocusRequester = (androidx.compose.ui.focus.b0) (focusRequesterSlot == empty ? a2.a_2.j(composerImpl) : focusRequesterSlot);
            int lastIndex = f0.c_2.l(section.items);
            // Only the row matching the selected index, bounded through lastIndex, uses the shared
            // focusModifier. Every other row uses its own requester.
            boolean focused = index == f7.n_2.U(this.selectedIndex, 0, lastIndex);
            androidx.compose.ui.p_2 baseModifier = androidx.compose.ui.p_2.a;
            // The tracking id is sectionKey, section key and index joined by ":", for example
            // "home:new:3". A focused row with highlight on gets 300, any other row 240.
            androidx.compose.ui.s_2 itemModifier = com.jalvarix.zeroandroid.ui.focus.FocusModifiers.trackFocus(androidx.compose.ui.focus.d.k(baseModifier, focused ? this.focusModifier : itemFocusRequester), this.sectionKey + ":" + section.key() + ":" + index, focused && this.highlight ? 300 : 240, itemFocusRequester, true);
            String itemKey = (String) keyOf.a(item.value);
            NewEpisodeStore newEpisodeStore = this.newEpisodeRepo;
            NewEpisodeGroup newEpisodes = newEpisodeStore.entryFor(itemKey);
            String title = item.title;
            // A null title or subtitle falls back to rowSpec's derivers applied to item.value.
            if (title == null) {
                title = (String) rowSpec.titleOf.a(item.value);
            }
            String subtitle = item.subtitle;
            if (subtitle == null) {
                subtitle = (String) rowSpec.subtitleOf.a(item.value);
            }
            // Rows in a NEW_EPISODES section count as having new episodes even when the store has
            // no entry for the item.
            boolean hasNewEpisodes = newEpisodes != null || section.kind == DiscoverSectionKind.NEW_EPISODES;
            // Episodes are read only when an entry exists; no entry gives false.
            boolean firstEpisodeHighlighted = newEpisodes != null && ((NewEpisode) kotlin.collections.n_2.e0(newEpisodes.episodes)).highlighted;
            boolean tracked = newEpisodeStore.contains((String) keyOf.a(item.value));
            oc.e_2 toggleCallback = this.onToggle;
            boolean invalidToggle = composerImpl.f(toggleCallback) | ((indexChanged > 32 && composerImpl.d(index)) || (flags & 48) == 32) | composerImpl.h(item);
            Object toggleSlot = composerImpl.Q();
            if (invalidToggle || toggleSlot == empty) {
                toggleSlot = new ItemToggleAction(toggleCallback, index, item);
                composerImpl.m0(toggleSlot);
            }
            oc.a_2 toggleAction = (oc.a_2) toggleSlot;
            oc.c_2 removeCallback = this.onRemove;
            // Unlike the toggle action, the remove action is keyed only on the callback and the
            // item, not on index.
            boolean invalidRemove = composerImpl.f(removeCallback) | composerImpl.h(item);
            Object removeSlot = composerImpl.Q();
            if (invalidRemove || removeSlot == empty) {
                removeSlot = new com.jalvarix.zeroandroid.BoundAction(6, removeCallback, item);
                composerImpl.m0(removeSlot);
            }
            oc.a_2 removeAction = (oc.a_2) removeSlot;
            RowLogger.card(item, title, subtitle, this.showDivider, hasNewEpisodes, firstEpisodeHighlighted, tracked, this.showBadge, toggleAction, removeAction, itemModifier.r(keyModifier), composerImpl, 0);
            composerImpl.p(false);
        } else {
            composerImpl.W();
        }
        return ac.b0.a;
    }
}
