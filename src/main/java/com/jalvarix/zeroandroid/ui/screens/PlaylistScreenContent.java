/*
 * Captures every argument of PlaylistScreens.playlistScreen at construction and makes the same
 * call again from q. This lets the screen be composed again later with the same values and only a
 * fresh composer. No captured value is altered: q casts its first argument to the composer type
 * and forwards the fields in the order they were given to the constructor.
 */
package com.jalvarix.zeroandroid.ui.screens;

import com.jalvarix.zeroandroid.data.AppContainer;

import java.util.List;

public final class PlaylistScreenContent implements oc.e_2 {
    public final AppContainer container;
    public final List playlists;
    public final kotlinx.coroutines.a0 scope;
    public final boolean isTv;
    public final oc.a_2 onBack;
    public final oc.a_2 onOpenSettings;
    public final oc.a_2 onRefresh;
    public final oc.c_2 onSelectPlaylist;
    public final oc.c_2 onDeletePlaylist;
    public final oc.c_2 onRenamePlaylist;
    public final oc.c_2 onMovePlaylist;
    public final String selectedId;
    public final oc.c_2 onOpenCategory;
    public final oc.c_2 onToggleFavorite;
    public final oc.a_2 onAdd;
    public final int focusedIndex;
    public final oc.a_2 onEdit;
    public final int scrollIndex;
    public final oc.a_2 onImport;
    public final int itemCount;
    public final oc.a_2 onExport;
    public final oc.c_2 onSearch;
    public final androidx.compose.ui.s_2 modifier;

    /**
     * The trailing changed argument is accepted but not kept, because q computes its own flags
     * instead.
     */
    public PlaylistScreenContent(AppContainer container, List playlists, kotlinx.coroutines.a0 scope, boolean isTv,
            oc.a_2 onBack, oc.a_2 onOpenSettings, oc.a_2 onRefresh, oc.c_2 onSelectPlaylist,
            oc.c_2 onDeletePlaylist, oc.c_2 onRenamePlaylist, oc.c_2 onMovePlaylist, String selectedId,
            oc.c_2 onOpenCategory, oc.c_2 onToggleFavorite, oc.a_2 onAdd, int focusedIndex, oc.a_2 onEdit,
            int scrollIndex, oc.a_2 onImport, int itemCount, oc.a_2 onExport, oc.c_2 onSearch,
            androidx.compose.ui.s_2 modifier, int changed) {
        this.container = container;
        this.playlists = playlists;
        this.scope = scope;
        this.isTv = isTv;
        this.onBack = onBack;
        this.onOpenSettings = onOpenSettings;
        this.onRefresh = onRefresh;
        this.onSelectPlaylist = onSelectPlaylist;
        this.onDeletePlaylist = onDeletePlaylist;
        this.onRenamePlaylist = onRenamePlaylist;
        this.onMovePlaylist = onMovePlaylist;
        this.selectedId = selectedId;
        this.onOpenCategory = onOpenCategory;
        this.onToggleFavorite = onToggleFavorite;
        this.onAdd = onAdd;
        this.focusedIndex = focusedIndex;
        this.onEdit = onEdit;
        this.scrollIndex = scrollIndex;
        this.onImport = onImport;
        this.itemCount = itemCount;
        this.onExport = onExport;
        this.onSearch = onSearch;
        this.modifier = modifier;
    }

    @Override
    public final Object q(Object obj, Object obj2) {
        androidx.compose.runtime.o composer = (androidx.compose.runtime.o) obj;
        ((Integer) obj2).getClass();
        // The flags passed on are always u_2.Q(1), the same for every call whatever arguments the
        // constructor received.
        int updatedChanged = androidx.compose.runtime.u_2.Q(1);
        // The arguments follow playlistScreen's parameter order, with composer and flags last.
        // Many callbacks share the types oc.c_2 or oc.a_2, so reordering fields here would swap
        // them without any type error.
        PlaylistScreens.playlistScreen(this.container, this.playlists, this.scope, this.isTv, this.onBack,
                this.onOpenSettings, this.onRefresh, this.onSelectPlaylist, this.onDeletePlaylist,
                this.onRenamePlaylist, this.onMovePlaylist, this.selectedId, this.onOpenCategory,
                this.onToggleFavorite, this.onAdd, this.focusedIndex, this.onEdit, this.scrollIndex, this.onImport,
                this.itemCount, this.onExport, this.onSearch, this.modifier, composer, updatedChanged);
        return ac.b0.a;
    }
}
