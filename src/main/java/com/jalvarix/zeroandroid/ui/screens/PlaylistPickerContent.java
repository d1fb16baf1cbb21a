/*
 * Composes the playlist picker as a selection sheet inside a lazy list item. It reads its captured
 * values and works out the title, icon, subtitle and whether a selection exists. It then remembers
 * three callbacks in the Composer's slot table, a no-op, a select action and a back action, and
 * rebuilds each one only when its inputs change. Everything is handed to
 * ScreenComponents.selectionSheet in one call. The remembered slots are positional, so the three
 * rememberedValue reads must happen in the same order on every composition.
 */
package com.jalvarix.zeroandroid.ui.screens;

import android.content.Context;

import com.jalvarix.playerzero.tv.sideload.R;
import com.jalvarix.zeroandroid.ui.focus.FocusConfig;

import java.util.List;
import java.util.Map;

public final class PlaylistPickerContent implements kotlin.jvm.functions.Function3 {
    public final Context context;
    public final h7.g1_2 selectedPlaylist;
    public final String selectedId;
    public final kotlin.jvm.functions.Function0 onDismiss;
    /**
     * Used both as a key for the back action and as the visibility argument passed to the sheet.
     */
    public final boolean visible;
    public final androidx.compose.ui.focus.FocusRequester focusRequester;
    public final boolean autoFocus;
    public final FocusConfig focusConfig;
    public final List playlists;
    public final List categories;
    public final androidx.compose.foundation.lazy.LazyListState listState;
    /**
     * Compared with changed, so a new index rebuilds the select action.
     */
    public final int focusedIndex;
    public final Map itemCounts;
    public final PlaylistPickerModel pickerModel;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final androidx.compose.runtime.MutableState selectionState;
    public final androidx.compose.runtime.MutableState queryState;
    public final androidx.compose.runtime.MutableState loadingState;
    public final kotlin.jvm.functions.Function1 onConfirm;
    /**
     * Feeds only the back action; a change to it rebuilds that action.
     */
    public final boolean multiSelect;
    public final kotlin.jvm.functions.Function0 onClose;
    public final PickerNavigator navigator;
    public final kotlin.jvm.functions.Function0 onCreate;

    public PlaylistPickerContent(Context context, h7.g1_2 selectedPlaylist, String selectedId, kotlin.jvm.functions.Function0 onDismiss,
            boolean visible, androidx.compose.ui.focus.FocusRequester focusRequester, boolean autoFocus, FocusConfig focusConfig,
            List playlists, List categories, androidx.compose.foundation.lazy.LazyListState listState, int focusedIndex,
            Map itemCounts, PlaylistPickerModel pickerModel, kotlin.jvm.functions.Function1 onSelect,
            androidx.compose.runtime.MutableState selectionState, androidx.compose.runtime.MutableState queryState,
            androidx.compose.runtime.MutableState loadingState, kotlin.jvm.functions.Function1 onConfirm, boolean multiSelect, kotlin.jvm.functions.Function0 onClose,
            PickerNavigator navigator, kotlin.jvm.functions.Function0 onCreate) {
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
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        androidx.compose.foundation.lazy.LazyItemScope itemScope = (androidx.compose.foundation.lazy.LazyItemScope) obj;
        androidx.compose.runtime.Composer composerArg = (androidx.compose.runtime.Composer) obj2;
        int flags = (Integer) obj3;
        boolean hasSelection = false;
        // With flags 16, flags & 0x11 is 16, so shouldCompose is false and forceFlag is 0, which
        // lets the composer skip to the group end. Flags of 17 or 0 give true, and the body runs.
        boolean shouldCompose = (flags & 0x11) != 16;
        int forceFlag = flags & 1;
        androidx.compose.runtime.Composer composer = composerArg;
        if (composer.shouldExecute(shouldCompose, forceFlag)) {
            Context context = this.context;
            String title = context.getString(R.string.audit_ui_shell_playlist_picker_title);
            androidx.compose.ui.graphics.vector.ImageVector icon = icons.OptionIcons.w();
            h7.g1_2 selectedPlaylist = this.selectedPlaylist;
            String subtitle;
            // The subtitle falls back to the all-playlists string both when no playlist is
            // selected and when the selected one's b field is null.
            if (selectedPlaylist == null || (subtitle = selectedPlaylist.b) == null) {
                subtitle = context.getString(R.string.audit_ui_phone_live_all_playlists);
            }
            String selectedId = this.selectedId;
            // hasSelection shows only whether an id was given, not whether it matches any playlist
            // in the list.
            if (selectedId != null) {
                hasSelection = true;
            }
            Object noopSlot = composer.rememberedValue();
            Object emptySlot = androidx.compose.runtime.Composer.Companion.getEmpty();
            // NOOP is written only when the value read back is Composer.Empty. Otherwise the stored
            // object is reused as-is.
            if (noopSlot == emptySlot) {
                // The no-op has no inputs, so once stored it is never replaced.
                noopSlot = EmptyActions.NOOP;
                composer.updateRememberedValue(noopSlot);
            }
            kotlin.jvm.functions.Function0 noop = (kotlin.jvm.functions.Function0) noopSlot;
            // Rebuild the select action only when one of its inputs changed.
            List playlists = this.playlists;
            // The checks are joined with the non-short-circuit | so that every changed and
            // changedInstance call runs. Each call records its input in the composer, and skipping
            // one would leave a stale value for the next comparison. Lists and the map use
            // changedInstance; the other inputs use changed.
            boolean selectChanged = composer.changedInstance(playlists) | composer.changed(selectedId);
            List categories = this.categories;
            selectChanged = selectChanged | composer.changedInstance(categories);
            androidx.compose.foundation.lazy.LazyListState listState = this.listState;
            selectChanged = selectChanged | composer.changed(listState);
            int focusedIndex = this.focusedIndex;
            selectChanged = selectChanged | composer.changed(focusedIndex);
            Map itemCounts = this.itemCounts;
            selectChanged = selectChanged | composer.changedInstance(itemCounts);
            PlaylistPickerModel pickerModel = this.pickerModel;
            selectChanged = selectChanged | composer.changed(pickerModel);
            kotlin.jvm.functions.Function1 onSelect = this.onSelect;
            selectChanged = selectChanged | composer.changed(onSelect);
            androidx.compose.runtime.MutableState selectionState = this.selectionState;
            selectChanged = selectChanged | composer.changed(selectionState);
            androidx.compose.runtime.MutableState queryState = this.queryState;
            selectChanged = selectChanged | composer.changed(queryState);
            androidx.compose.runtime.MutableState loadingState = this.loadingState;
            selectChanged = selectChanged | composer.changed(loadingState);
            kotlin.jvm.functions.Function1 onConfirm = this.onConfirm;
            selectChanged = selectChanged | composer.changed(onConfirm);
            Object selectSlot = composer.rememberedValue();
            // A new PlaylistSelectAction is built and stored when any input changed or the slot
            // still equals Composer.Empty. Otherwise the stored one is cast and reused.
            if (selectChanged || selectSlot == emptySlot) {
                // The action captures the state holders and callbacks current in this composition,
                // together with this composition's selectedId and focusedIndex. A later change to
                // either value rebuilds the action.
                PlaylistSelectAction selectAction = new PlaylistSelectAction(playlists, selectedId, categories,
                        listState, itemCounts, pickerModel, onSelect, focusedIndex, selectionState, queryState,
                        loadingState, onConfirm, 0);
                composer.updateRememberedValue(selectAction);
                selectSlot = selectAction;
            }
            kotlin.jvm.functions.Function0 onSelectItem = (kotlin.jvm.functions.Function0) selectSlot;
            boolean multiSelect = this.multiSelect;
            // The back action depends on four inputs only, so changes to the lists, counts or
            // callbacks of the select action do not rebuild it.
            boolean backChanged = composer.changed(multiSelect);
            boolean visible = this.visible;
            backChanged = backChanged | composer.changed(visible);
            kotlin.jvm.functions.Function0 onClose = this.onClose;
            backChanged = backChanged | composer.changed(onClose);
            PickerNavigator navigator = this.navigator;
            backChanged = backChanged | composer.changed(navigator);
            Object backSlot = composer.rememberedValue();
            if (backChanged || backSlot == emptySlot) {
                PickerBackAction backAction = new PickerBackAction(multiSelect, visible, onClose, navigator, 2);
                composer.updateRememberedValue(backAction);
                backSlot = backAction;
            }
            kotlin.jvm.functions.Function0 onBack = (kotlin.jvm.functions.Function0) backSlot;
            // onDismiss, onCreate, focusRequester, autoFocus and focusConfig are passed straight
            // from the fields. The three callbacks built above come from the slot table, so their
            // identity stays the same across recompositions in which their keys do not change.
            ScreenComponents.selectionSheet(title, icon, null, null, subtitle, null, 0, false, this.onDismiss, null,
                    visible, false, this.focusRequester, "media-category:playlist-selector", 300, this.autoFocus,
                    hasSelection, null, this.focusConfig, null, null, noop, onSelectItem, onBack, this.onCreate, null,
                    null, composer, 12582912, 28032, 48, 102369900);
        } else {
            // When the composer skips, nothing in this body runs, including the remembered-slot
            // reads, and the sheet stays as it was last composed.
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
