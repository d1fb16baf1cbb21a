/*
 * Renders one item of a lazy Discover row. Given the item scope, index, composer and change mask,
 * it looks up the item and builds its key handler and focus wiring. It then works out the
 * new-episode state, builds the toggle and remove actions, and draws the item through
 * RowLogger.card. The section, callbacks, episode store and the RowSpec supplying keys, titles and
 * subtitles are captured in final fields at construction. Inside one replace group it reads four
 * remembered slots in a fixed order, so adding, removing or reordering rememberedValue calls
 * shifts which value each read receives.
 */
package com.jalvarix.zeroandroid.ui.screens;

import java.util.List;

import com.jalvarix.zeroandroid.data.discover.DiscoverItem;
import com.jalvarix.zeroandroid.data.discover.DiscoverItem2;
import com.jalvarix.zeroandroid.data.discover.DiscoverSectionKind;
import com.jalvarix.zeroandroid.data.newepisodes.NewEpisode;
import com.jalvarix.zeroandroid.data.newepisodes.NewEpisodeGroup;

public final class DiscoverItemContent implements kotlin.jvm.functions.Function4 {

    public final RowSpec strings;
    public final List items;
    public final kotlin.jvm.functions.Function0 onOpen;
    public final kotlin.jvm.functions.Function0 onFollow;
    public final DiscoverItem sectionInfo;
    public final kotlin.jvm.functions.Function0 onMore;
    public final int selectedIndex;
    public final androidx.compose.ui.focus.FocusRequester focusModifier;
    public final String sectionKey;
    public final boolean highlight;
    public final NewEpisodeStore newEpisodeRepo;
    public final boolean showDivider;
    public final boolean showBadge;
    public final kotlin.jvm.functions.Function2 onToggle;
    public final kotlin.jvm.functions.Function1 onRemove;

    public DiscoverItemContent(List items, kotlin.jvm.functions.Function0 onOpen, DiscoverItem sectionInfo, kotlin.jvm.functions.Function0 onFollow, kotlin.jvm.functions.Function0 onMore, int selectedIndex, androidx.compose.ui.focus.FocusRequester focusModifier, String sectionKey, boolean highlight, NewEpisodeStore newEpisodeRepo, RowSpec strings, boolean showDivider, boolean showBadge, kotlin.jvm.functions.Function2 onToggle, kotlin.jvm.functions.Function1 onRemove) {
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
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        androidx.compose.foundation.lazy.LazyItemScope itemScope = (androidx.compose.foundation.lazy.LazyItemScope) obj;
        int index = ((Number) obj2).intValue();
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj3;
        int changed = ((Number) obj4).intValue();
        RowSpec rowSpec = this.strings;
        kotlin.jvm.functions.Function1 keyOf = rowSpec.keyOf;
        // The 6 bits track the scope and the 48 bits track the index. When the caller left them
        // unset, the composer is asked: 4 or 32 mean changed, 2 or 16 mean unchanged. Otherwise
        // the caller's bits are kept.
        int flags = (changed & 6) == 0 ? (composer.changed(itemScope) ? 4 : 2) | changed : changed;
        if ((changed & 48) == 0) {
            androidx.compose.runtime.Composer changedComposer = composer;
            flags |= changedComposer.changed(index) ? 32 : 16;
        }
        androidx.compose.runtime.Composer composerImpl = composer;
        // 146 is 128+16+2: scope and index both unchanged, bit 128 set and bit 1 clear. Only this
        // pattern lets shouldExecute allow a skip.
        if (composerImpl.shouldExecute((flags & 147) != 146, flags & 1)) {
            // List.get throws IndexOutOfBoundsException when index falls outside items.
            DiscoverItem2 item = (DiscoverItem2) this.items.get(index);
            // This fixed group key must be closed by the endReplaceGroup at the end of this
            // branch.
            composerImpl.startReplaceGroup(-932292458);
            // Parsed as (flags & 112) ^ 48. Index bits 32 give 16 and bits 16 give 32; both fail
            // the > 32 test, so (flags & 48) == 32 decides without asking the composer. Patterns
            // such as 0 or 64 give 48 or 112 and trigger composer.changed(index).
            int indexChanged = flags & 112 ^ 48;
            boolean invalid = ((indexChanged > 32 && composerImpl.changed(index)) || (flags & 48) == 32) | composerImpl.changed(this.onOpen);
            DiscoverItem section = this.sectionInfo;
            boolean invalidKeyHandler = invalid | composerImpl.changedInstance(section) | composerImpl.changed(this.onFollow) | composerImpl.changed(this.onMore);
            Object keyHandler = composerImpl.rememberedValue();
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            // Rebuilt when the index, the section instance, or the open, follow or more callback
            // changed, or when the slot still holds the empty marker.
            if (invalidKeyHandler || keyHandler == empty) {
                keyHandler = new DiscoverKeyHandler(index, this.onOpen, section, this.onFollow, this.onMore);
                composerImpl.updateRememberedValue(keyHandler);
            }
            androidx.compose.ui.Modifier keyModifier = androidx.compose.ui.input.key.KeyInputModifierKt.onKeyEvent(androidx.compose.ui.Modifier.Companion, (kotlin.jvm.functions.Function1) keyHandler);
            Object focusRequesterSlot = composerImpl.rememberedValue();
            // The per-item requester is reused across recompositions; on the empty marker the
            // helper supplies it.
            androidx.compose.ui.focus.FocusRequester itemFocusRequester = (androidx.compose.ui.focus.FocusRequester) (focusRequesterSlot == empty ? a2.a_2.j(composerImpl) : focusRequesterSlot);
            int lastIndex = kotlin.collections.CollectionsKt.getLastIndex(section.items);
            // Clamps selectedIndex to the section's item range. With five items, 9 becomes 4 and
            // -1 becomes 0.
            boolean focused = index == kotlin.ranges.RangesKt.coerceIn(this.selectedIndex, 0, lastIndex);
            androidx.compose.ui.Modifier baseModifier = androidx.compose.ui.Modifier.Companion;
            // The focused item takes the requester passed in from outside and every other item
            // uses its own. The tracking key joins sectionKey, the section key and the index. 300
            // is passed instead of 240 only when the item is both focused and highlighted.
            androidx.compose.ui.Modifier itemModifier = com.jalvarix.zeroandroid.ui.focus.FocusModifiers.trackFocus(androidx.compose.ui.focus.FocusRequesterModifierKt.focusRequester(baseModifier, focused ? this.focusModifier : itemFocusRequester), this.sectionKey + ":" + section.key() + ":" + index, focused && this.highlight ? 300 : 240, itemFocusRequester, true);
            String itemKey = (String) keyOf.invoke(item.value);
            NewEpisodeStore newEpisodeStore = this.newEpisodeRepo;
            // A null result means the store holds no new-episode group for this item's key.
            NewEpisodeGroup newEpisodes = newEpisodeStore.entryFor(itemKey);
            String title = item.title;
            // Title and subtitle set on the item take precedence; the RowSpec functions fill in
            // only when they are null.
            if (title == null) {
                title = (String) rowSpec.titleOf.invoke(item.value);
            }
            String subtitle = item.subtitle;
            if (subtitle == null) {
                subtitle = (String) rowSpec.subtitleOf.invoke(item.value);
            }
            // Any item in a NEW_EPISODES section shows as having new episodes, even without a
            // store entry.
            boolean hasNewEpisodes = newEpisodes != null || section.kind == DiscoverSectionKind.NEW_EPISODES;
            // first() throws NoSuchElementException if a found group has no episodes. The && keeps
            // it from running when there is no group.
            boolean firstEpisodeHighlighted = newEpisodes != null && ((NewEpisode) kotlin.collections.CollectionsKt.first(newEpisodes.episodes)).highlighted;
            boolean tracked = newEpisodeStore.contains((String) keyOf.invoke(item.value));
            kotlin.jvm.functions.Function2 toggleCallback = this.onToggle;
            // Uses the same index test as the key handler, plus the toggle callback and the item
            // instance.
            boolean invalidToggle = composerImpl.changed(toggleCallback) | ((indexChanged > 32 && composerImpl.changed(index)) || (flags & 48) == 32) | composerImpl.changedInstance(item);
            Object toggleSlot = composerImpl.rememberedValue();
            if (invalidToggle || toggleSlot == empty) {
                toggleSlot = new ItemToggleAction(toggleCallback, index, item);
                composerImpl.updateRememberedValue(toggleSlot);
            }
            kotlin.jvm.functions.Function0 toggleAction = (kotlin.jvm.functions.Function0) toggleSlot;
            kotlin.jvm.functions.Function1 removeCallback = this.onRemove;
            // The remove action depends only on its callback and the item, not on the index.
            boolean invalidRemove = composerImpl.changed(removeCallback) | composerImpl.changedInstance(item);
            Object removeSlot = composerImpl.rememberedValue();
            if (invalidRemove || removeSlot == empty) {
                removeSlot = new com.jalvarix.zeroandroid.BoundAction(6, removeCallback, item);
                composerImpl.updateRememberedValue(removeSlot);
            }
            kotlin.jvm.functions.Function0 removeAction = (kotlin.jvm.functions.Function0) removeSlot;
            // The key handler modifier is chained after the focus modifier, and 0 is passed as the
            // card's change mask.
            RowLogger.card(item, title, subtitle, this.showDivider, hasNewEpisodes, firstEpisodeHighlighted, tracked, this.showBadge, toggleAction, removeAction, itemModifier.then(keyModifier), composerImpl, 0);
            composerImpl.endReplaceGroup();
        } else {
            // On a skip, the group's earlier output stays as it was.
            composerImpl.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
