package com.jalvarix.zeroandroid.ui.screens;

import android.content.Context;

import com.jalvarix.playerzero.tv.sideload.R;
import com.jalvarix.zeroandroid.ui.focus.FocusConfig;

import java.util.List;
import java.util.Map;

/**
 * Draws the playlist selection sheet. The noop, select and back callbacks are kept in composer
 * slots, so the same objects are reused between calls when their inputs match.
 */
public final class PlaylistPickerContent implements oc.f_2 {
    public final Context context;
    public final h7.g1_2 selectedPlaylist;
    public final String selectedId;
    public final oc.a_2 onDismiss;
    public final boolean visible;
    public final androidx.compose.ui.focus.b0 focusRequester;
    public final boolean autoFocus;
    public final FocusConfig focusConfig;
    public final List playlists;
    public final List categories;
    public final androidx.compose.foundation.lazy.g0_2 listState;
    public final int focusedIndex;
    public final Map itemCounts;
    public final PlaylistPickerModel pickerModel;
    public final oc.c_2 onSelect;
    public final androidx.compose.runtime.d1 selectionState;
    public final androidx.compose.runtime.d1 queryState;
    public final androidx.compose.runtime.d1 loadingState;
    public final oc.c_2 onConfirm;
    public final boolean multiSelect;
    public final oc.a_2 onClose;
    public final PickerNavigator navigator;
    public final oc.a_2 onCreate;

    public PlaylistPickerContent(Context context, h7.g1_2 selectedPlaylist, String selectedId, oc.a_2 onDismiss,
            boolean visible, androidx.compose.ui.focus.b0 focusRequester, boolean autoFocus, FocusConfig focusConfig,
            List playlists, List categories, androidx.compose.foundation.lazy.g0_2 listState, int focusedIndex,
            Map itemCounts, PlaylistPickerModel pickerModel, oc.c_2 onSelect,
            androidx.compose.runtime.d1 selectionState, androidx.compose.runtime.d1 queryState,
            androidx.compose.runtime.d1 loadingState, oc.c_2 onConfirm, boolean multiSelect, oc.a_2 onClose,
            PickerNavigator navigator, oc.a_2 onCreate) {
        this.context = context;
        this.selectedPlaylist = selectedPlaylist;
        this.selectedId = selectedId;
        this.onDismiss = onDismiss;
        this.visible = visible;
        this.focusRequester = focusRequester;
        this.autoFocus = autoFocus;
        this.focusConfig = focusConfig;
        this.playlists = playlists;
        this.categories = categories;
        this.listState = listState;
        this.focusedIndex = focusedIndex;
        this.itemCounts = itemCounts;
        this.pickerModel = pickerModel;
        this.onSelect = onSelect;
        this.selectionState = selectionState;
        this.queryState = queryState;
        this.loadingState = loadingState;
        this.onConfirm = onConfirm;
        this.multiSelect = multiSelect;
        this.onClose = onClose;
        this.navigator = navigator;
        this.onCreate = onCreate;
    }

    @Override
    public final Object h(Object obj, Object obj2, Object obj3) {
        androidx.compose.foundation.lazy.c_2 itemScope = (androidx.compose.foundation.lazy.c_2) obj;
        androidx.compose.runtime.o composerArg = (androidx.compose.runtime.o) obj2;
        int flags = (Integer) obj3;
        boolean hasSelection = false;
        // shouldCompose is false only when bits 0 and 4 of flags read 0x10. For example, flags 16
        // gives false, while 0, 1 and 17 give true.
        boolean shouldCompose = (flags & 0x11) != 16;
        int forceFlag = flags & 1;
        androidx.compose.runtime.t_2 composer = (androidx.compose.runtime.t_2) composerArg;
        if (composer.T(forceFlag, shouldCompose)) {
            Context context = this.context;
            String title = context.getString(R.string.audit_ui_shell_playlist_picker_title);
            androidx.compose.ui.graphics.vector.g_2 icon = org.bouncycastle.jsse.provider.k2_2.w();
            h7.g1_2 selectedPlaylist = this.selectedPlaylist;
            String subtitle;
            // Falls back to the all-playlists string when no playlist is selected or its b is
            // null.
            if (selectedPlaylist == null || (subtitle = selectedPlaylist.b) == null) {
                subtitle = context.getString(R.string.audit_ui_phone_live_all_playlists);
            }
            String selectedId = this.selectedId;
            // hasSelection depends only on selectedId being non-null, so an empty id still counts.
            if (selectedId != null) {
                hasSelection = true;
            }
            Object noopSlot = composer.Q();
            androidx.compose.runtime.f_2 emptySlot = androidx.compose.runtime.n_2.a;
            // NOOP is written only when the value read back equals n_2.a. Otherwise the stored
            // object is reused as-is.
            if (noopSlot == emptySlot) {
                noopSlot = EmptyActions.NOOP;
                composer.m0(noopSlot);
            }
            oc.a_2 noop = (oc.a_2) noopSlot;
            // Rebuild the select action only when one of its inputs changed.
            List playlists = this.playlists;
            // The non-short-circuit | makes every composer check run on every call. With || a true
            // result would skip the later checks.
            boolean selectChanged = composer.h(playlists) | composer.f(selectedId);
            List categories = this.categories;
            selectChanged = selectChanged | composer.h(categories);
            androidx.compose.foundation.lazy.g0_2 listState = this.listState;
            selectChanged = selectChanged | composer.f(listState);
            int focusedIndex = this.focusedIndex;
            selectChanged = selectChanged | composer.d(focusedIndex);
            Map itemCounts = this.itemCounts;
            selectChanged = selectChanged | composer.h(itemCounts);
            PlaylistPickerModel pickerModel = this.pickerModel;
            selectChanged = selectChanged | composer.f(pickerModel);
            oc.c_2 onSelect = this.onSelect;
            selectChanged = selectChanged | composer.f(onSelect);
            androidx.compose.runtime.d1 selectionState = this.selectionState;
            selectChanged = selectChanged | composer.f(selectionState);
            androidx.compose.runtime.d1 queryState = this.queryState;
            selectChanged = selectChanged | composer.f(queryState);
            androidx.compose.runtime.d1 loadingState = this.loadingState;
            selectChanged = selectChanged | composer.f(loadingState);
            oc.c_2 onConfirm = this.onConfirm;
            selectChanged = selectChanged | composer.f(onConfirm);
            Object selectSlot = composer.Q();
            // A new PlaylistSelectAction is built and stored when any input changed or the slot
            // still equals n_2.a. Otherwise the stored one is cast and reused.
            if (selectChanged || selectSlot == emptySlot) {
                PlaylistSelectAction selectAction = new PlaylistSelectAction(playlists, selectedId, categories,
                        listState, itemCounts, pickerModel, onSelect, focusedIndex, selectionState, queryState,
                        loadingState, onConfirm, 0);
                composer.m0(selectAction);
                selectSlot = selectAction;
            }
            oc.a_2 onSelectItem = (oc.a_2) selectSlot;
            boolean multiSelect = this.multiSelect;
            // The back action follows the same rule: all four inputs are checked, and any change
            // replaces the stored PickerBackAction.
            boolean backChanged = composer.g(multiSelect);
            boolean visible = this.visible;
            backChanged = backChanged | composer.g(visible);
            oc.a_2 onClose = this.onClose;
            backChanged = backChanged | composer.f(onClose);
            PickerNavigator navigator = this.navigator;
            backChanged = backChanged | composer.f(navigator);
            Object backSlot = composer.Q();
            if (backChanged || backSlot == emptySlot) {
                PickerBackAction backAction = new PickerBackAction(multiSelect, visible, onClose, navigator, 2);
                composer.m0(backAction);
                backSlot = backAction;
            }
            oc.a_2 onBack = (oc.a_2) backSlot;
            // onDismiss, onCreate, autoFocus and focusRequester come straight from the fields,
            // without slot caching.
            ScreenComponents.selectionSheet(title, icon, null, null, subtitle, null, 0, false, this.onDismiss, null,
                    visible, false, this.focusRequester, "media-category:playlist-selector", 300, this.autoFocus,
                    hasSelection, null, this.focusConfig, null, null, noop, onSelectItem, onBack, this.onCreate, null,
                    null, composer, 12582912, 28032, 48, 102369900);
        } else {
            composer.W();
        }
        return ac.b0.a;
    }
}
