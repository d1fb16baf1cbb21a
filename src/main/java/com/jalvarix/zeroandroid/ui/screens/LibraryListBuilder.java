/*
 * Builds the content of a lazy list: when invoked with a LazyListScope, it appends items in a
 * fixed order. An optional playlist selector comes first, then an optional desktop sidebar label,
 * then one item per element of entries, then an optional list-top item and finally an optional
 * manage-categories item. All state comes from the constructor arguments, which are only read here
 * and handed on to the per-item content objects, so every item shares the same focus requesters,
 * mutable states and callbacks. Which optional items appear is decided by showPlaylistSelector,
 * desktop, showListTop and whether categoryId is null.
 */
package com.jalvarix.zeroandroid.ui.screens;

import android.content.Context;

import com.jalvarix.zeroandroid.ui.focus.FocusController;
import com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingStepFactory;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import model.CategoryKind;
import model.LibraryDataSource;

/**
 * Fills the library's lazy list: playlist selector, sidebar label, one item per folder or section entry,
 * the list top and the category management item.
 */
public final class LibraryListBuilder implements kotlin.jvm.functions.Function1 {

    /**
     * When true, the playlist-selector item is added first, and no entry can then be marked as
     * first.
     */
    public final boolean showPlaylistSelector;

    /**
     * When true, a sidebar label item is added before the entries; the flag is also passed to the
     * content of every other item.
     */
    public final boolean desktop;

    /**
     * Turned into items in iteration order; each element must be a FolderEntry or a SectionEntry,
     * otherwise building the list throws. The whole list is also passed to each item's content.
     */
    public final List entries;

    /**
     * When true, a list-top item is added after all entries; the flag is also passed to folder,
     * section and manage-categories content.
     */
    public final boolean showListTop;

    /**
     * A null value leaves out the manage-categories item; a non-null value is passed to that item.
     */
    public final String categoryId;

    public final Context context;

    public final LibraryDataSource dataSource;

    public final String filterText;

    public final kotlin.jvm.functions.Function0 playlistSelectorAction;

    public final androidx.compose.ui.focus.FocusRequester focusRequester;

    public final boolean enabled;

    public final FocusController focusController;

    public final List playlistIds;

    public final androidx.compose.foundation.lazy.LazyListState listState;

    public final int columns;

    public final Map sectionsByKey;

    public final ScrollJobHolder scrollJobHolder;

    public final kotlin.jvm.functions.Function1 onItemClick;

    public final androidx.compose.runtime.MutableState selectedItem;

    public final androidx.compose.runtime.MutableState focusedItem;

    public final androidx.compose.runtime.MutableState menuItem;

    public final kotlin.jvm.functions.Function1 onItemSelected;

    /**
     * Besides being passed on, this is used here to decide whether the entry at index 0 counts as
     * first; a leading item means no entry does.
     */
    public final boolean hasLeadingItem;

    public final kotlin.jvm.functions.Function0 onBack;

    public final PlayerStateHolder navigator;

    public final kotlin.jvm.functions.Function0 onClose;

    public final List sidebarLabels;

    public final ListEntryController entryController;

    public final SeekController seekController;

    public final androidx.compose.runtime.MutableState expandedFolders;

    public final kotlin.jvm.functions.Function1 onFolderToggle;

    public final androidx.compose.ui.focus.FocusRequester upFocusRequester;

    public final androidx.compose.ui.focus.FocusRequester downFocusRequester;

    public final RepeatState2 repeatState;

    public final OnboardingStepFactory stringProvider;

    public final SectionBuilder sectionBuilder;

    public final CategoryKind categoryKind;

    public final DragState dragState;

    public final kotlin.jvm.functions.Function1 onSectionAction;

    public final SectionState sectionState;

    public final kotlin.jvm.functions.Function2 onMove;

    public final kotlin.jvm.functions.Function1 onSectionToggle;

    public final kotlin.jvm.functions.Function2 onItemMove;

    public final kotlin.jvm.functions.Function2 onItemDrop;

    public final androidx.compose.runtime.MutableState sectionMenuState;

    /**
     * scrollIndex and scrollOffset are passed only to the list-top content.
     */
    public final int scrollIndex;

    public final int scrollOffset;

    /**
     * Used only by the list-top content.
     */
    public final kotlinx.coroutines.CoroutineScope coroutineScope;

    /**
     * Used only by the manage-categories content.
     */
    public final kotlin.jvm.functions.Function1 onManageCategories;

    /**
     * Stores the arguments without checks, so the lists, map and mutable states are shared by
     * reference with every content object built in invoke.
     */
    public LibraryListBuilder(boolean showPlaylistSelector, boolean desktop, List entries, boolean showListTop, String categoryId, Context context, LibraryDataSource dataSource, String filterText, kotlin.jvm.functions.Function0 playlistSelectorAction, androidx.compose.ui.focus.FocusRequester focusRequester, boolean enabled, FocusController focusController, List playlistIds, androidx.compose.foundation.lazy.LazyListState listState, int columns, Map sectionsByKey, ScrollJobHolder scrollJobHolder, kotlin.jvm.functions.Function1 onItemClick, androidx.compose.runtime.MutableState selectedItem, androidx.compose.runtime.MutableState focusedItem, androidx.compose.runtime.MutableState menuItem, kotlin.jvm.functions.Function1 onItemSelected, boolean hasLeadingItem, kotlin.jvm.functions.Function0 onBack, PlayerStateHolder navigator, kotlin.jvm.functions.Function0 onClose, List sidebarLabels, ListEntryController entryController, SeekController seekController, androidx.compose.runtime.MutableState expandedFolders, kotlin.jvm.functions.Function1 onFolderToggle, androidx.compose.ui.focus.FocusRequester upFocusRequester, androidx.compose.ui.focus.FocusRequester downFocusRequester, RepeatState2 repeatState, OnboardingStepFactory stringProvider, SectionBuilder sectionBuilder, CategoryKind categoryKind, DragState dragState, kotlin.jvm.functions.Function1 onSectionAction, SectionState sectionState, kotlin.jvm.functions.Function2 onMove, kotlin.jvm.functions.Function1 onSectionToggle, kotlin.jvm.functions.Function2 onItemMove, kotlin.jvm.functions.Function2 onItemDrop, androidx.compose.runtime.MutableState sectionMenuState, int scrollIndex, int scrollOffset, kotlinx.coroutines.CoroutineScope coroutineScope, kotlin.jvm.functions.Function1 onManageCategories) {
        this.showPlaylistSelector = showPlaylistSelector;
        this.desktop = desktop;
        this.entries = entries;
        this.showListTop = showListTop;
        this.categoryId = categoryId;
        this.context = context;
        this.dataSource = dataSource;
        this.filterText = filterText;
        this.playlistSelectorAction = playlistSelectorAction;
        this.focusRequester = focusRequester;
        this.enabled = enabled;
        this.focusController = focusController;
        this.playlistIds = playlistIds;
        this.listState = listState;
        this.columns = columns;
        this.sectionsByKey = sectionsByKey;
        this.scrollJobHolder = scrollJobHolder;
        this.onItemClick = onItemClick;
        this.selectedItem = selectedItem;
        this.focusedItem = focusedItem;
        this.menuItem = menuItem;
        this.onItemSelected = onItemSelected;
        this.hasLeadingItem = hasLeadingItem;
        this.onBack = onBack;
        this.navigator = navigator;
        this.onClose = onClose;
        this.sidebarLabels = sidebarLabels;
        this.entryController = entryController;
        this.seekController = seekController;
        this.expandedFolders = expandedFolders;
        this.onFolderToggle = onFolderToggle;
        this.upFocusRequester = upFocusRequester;
        this.downFocusRequester = downFocusRequester;
        this.repeatState = repeatState;
        this.stringProvider = stringProvider;
        this.sectionBuilder = sectionBuilder;
        this.categoryKind = categoryKind;
        this.dragState = dragState;
        this.onSectionAction = onSectionAction;
        this.sectionState = sectionState;
        this.onMove = onMove;
        this.onSectionToggle = onSectionToggle;
        this.onItemMove = onItemMove;
        this.onItemDrop = onItemDrop;
        this.sectionMenuState = sectionMenuState;
        this.scrollIndex = scrollIndex;
        this.scrollOffset = scrollOffset;
        this.coroutineScope = coroutineScope;
        this.onManageCategories = onManageCategories;
    }

    /**
     * Expects a LazyListScope, casting the argument without a check, appends items to that scope
     * and returns Unit.
     */
    @Override // functions.ActionCallback
    public final Object invoke(Object obj) {
        androidx.compose.foundation.lazy.LazyListScope scope = (androidx.compose.foundation.lazy.LazyListScope) obj;
        // The selector uses a fixed key and content type, so there is at most one such item and
        // its state is kept across rebuilds.
        if (this.showPlaylistSelector) {
            CallbackDelegate callbackDelegate = new CallbackDelegate(this.context, this.dataSource, this.filterText, this.playlistSelectorAction, this.desktop, this.focusRequester, this.enabled, this.focusController, this.entries, this.playlistIds, this.listState, this.columns, this.sectionsByKey, this.scrollJobHolder, this.onItemClick, this.selectedItem, this.focusedItem, this.menuItem, this.onItemSelected, this.hasLeadingItem, this.onBack, this.navigator, this.onClose);
            // composableLambdaInstance wraps the content object as the item's composable body;
            // every item below is wrapped the same way.
            scope.item("playlist-selector", "playlist-selector", (kotlin.jvm.functions.Function3) androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-23196532, true, callbackDelegate));
        }
        // The desktop sidebar label sits after the selector but is not part of the rule that
        // decides which entry counts as first.
        if (this.desktop) {
            SidebarLabelContent sidebarLabelContent = new SidebarLabelContent(11, this.context, this.sidebarLabels);
            scope.item("desktop-sidebar-label", "desktop-sidebar-label", (kotlin.jvm.functions.Function3) androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-1724554941, true, sidebarLabelContent));
        }
        // Entries are walked with an explicit counter so that each one knows its position,
        // although only position 0 matters here, for isFirst.
        Iterator iterator = this.entries.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            int nextIndex = index + 1;
            // The counter turns negative only after it passes Integer.MAX_VALUE entries; that case
            // throws an index overflow instead of giving a wrong position.
            if (index < 0) {
                support.CollectionHelpers.throwIndexOverflow();
                throw null;
            }
            // The cast assumes every element is a ListEntry; an element of another type throws
            // ClassCastException here.
            ListEntry listEntry = (ListEntry) next;
            // Only the first entry with nothing placed above it counts as first
            boolean isFirst = index == 0 && !this.showPlaylistSelector && !this.hasLeadingItem;
            // Folder headers take the folder's own key and share one content type, which lets the
            // lazy list reuse a composition among headers. Entry keys must be unique across the
            // whole list, including against the fixed keys such as "list-top", because the lazy
            // list rejects duplicate keys.
            if (listEntry instanceof FolderEntry) {
                FolderEntry folderEntry = (FolderEntry) listEntry;
                String key = folderEntry.key;
                FolderHeaderContent folderHeaderContent = new FolderHeaderContent(isFirst, this.entryController, folderEntry, this.desktop, this.enabled, this.sectionsByKey, this.focusController, this.seekController, this.expandedFolders, this.filterText, this.playlistIds, this.entries, this.showListTop, this.categoryId, this.onFolderToggle, this.showPlaylistSelector, this.listState, this.columns, this.scrollJobHolder, this.onItemClick, this.selectedItem, this.focusedItem, this.menuItem, this.onItemSelected, this.hasLeadingItem, this.onBack, this.navigator, this.dataSource, this.upFocusRequester, this.downFocusRequester, this.repeatState, this.focusRequester);
                scope.item(key, "desktop-folder-header", (kotlin.jvm.functions.Function3) androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-2010830811, true, folderHeaderContent));
            } else {
                // Only FolderEntry and SectionEntry are handled; any other subtype ends the build
                // with NoWhenBranchMatchedException, so a new entry kind needs its own branch
                // here.
                if (!(listEntry instanceof SectionEntry)) {
                    throw new kotlin.NoWhenBranchMatchedException();
                }
                SectionEntry sectionEntry = (SectionEntry) listEntry;
                String key = sectionEntry.key;
                // Unlike folder headers, section content receives the drag state, the move and
                // drop callbacks and the section menu state, and it gets isFirst under the same
                // position rule.
                SectionContent sectionContent = new SectionContent(sectionEntry, this.sectionsByKey, this.filterText, this.stringProvider, this.enabled, this.scrollJobHolder, this.onFolderToggle, this.sectionBuilder, isFirst, this.entryController, this.categoryKind, this.context, this.dragState, this.seekController, this.selectedItem, this.onSectionAction, this.sectionState, this.onMove, this.desktop, this.focusController, this.onSectionToggle, this.onItemMove, this.playlistIds, this.entries, this.showListTop, this.categoryId, this.showPlaylistSelector, this.listState, this.columns, this.onItemClick, this.focusedItem, this.menuItem, this.onItemSelected, this.hasLeadingItem, this.onBack, this.navigator, this.onClose, this.onItemDrop, this.sectionMenuState, this.upFocusRequester, this.downFocusRequester, this.repeatState, this.focusRequester);
                scope.item(key, "section", (kotlin.jvm.functions.Function3) androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(694578396, true, sectionContent));
            }
            index = nextIndex;
        }
        // The list-top item follows the last entry, so when entries is empty it comes right after
        // the selector and the sidebar label, if they are present.
        if (this.showListTop) {
            ListTopContent listTopContent = new ListTopContent(this.context, this.entries, this.scrollIndex, this.scrollOffset, this.seekController, this.scrollJobHolder, this.coroutineScope, this.listState, this.onItemSelected, this.desktop, this.upFocusRequester, this.enabled, this.focusController, this.filterText, this.playlistIds, this.columns, this.sectionsByKey, this.onItemClick, this.selectedItem, this.focusedItem, this.menuItem, this.categoryId, this.hasLeadingItem, this.onBack, this.navigator, this.repeatState, this.downFocusRequester);
            scope.item("list-top", "list-top", (kotlin.jvm.functions.Function3) androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-613470460, true, listTopContent));
        }
        // The field is read into a local and checked once, and that same non-null value is what
        // the manage-categories content receives.
        String categoryId = this.categoryId;
        if (categoryId != null) {
            // When present, the manage-categories item is the last item in the list.
            ManageCategoriesContent manageCategoriesContent = new ManageCategoriesContent(this.context, this.showListTop, this.onManageCategories, categoryId, this.categoryKind, this.desktop, this.downFocusRequester, this.enabled, this.focusController, this.entries, this.filterText, this.playlistIds, this.listState, this.columns, this.sectionsByKey, this.scrollJobHolder, this.onItemClick, this.selectedItem, this.focusedItem, this.menuItem, this.onItemSelected, this.hasLeadingItem, this.onBack, this.navigator, this.upFocusRequester);
            scope.item("manage-categories", "manage-categories", (kotlin.jvm.functions.Function3) androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(497614021, true, manageCategoriesContent));
        }
        return kotlin.Unit.INSTANCE;
    }
}
