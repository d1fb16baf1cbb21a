/*
 * Zero-argument action that either moves focus or tries to select the last source entry, and it
 * always reports true. When isLoading is set it only requests focus. Otherwise it hands the last
 * entry of sources to trySelectEntry, together with the stored query, list state, lookup, player
 * and mutable states. If that call returns false, it falls back to selectEntry with onError.
 */
package com.jalvarix.zeroandroid.ui.screens;

import java.util.List;
import java.util.Map;

public final class SelectionCheckAction implements kotlin.jvm.functions.Function0 {
	public final boolean isLoading;
	public final androidx.compose.ui.focus.FocusRequester focusRequester;
	public final List sources;
	public final String query;
	public final List filteredItems;
	public final androidx.compose.foundation.lazy.LazyListState listState;
	public final Map lookup;
	public final ScrollJobHolder player;
	public final kotlin.jvm.functions.Function1 onPlay;
	public final int selectedIndex;
	public final androidx.compose.runtime.MutableState playbackState;
	public final androidx.compose.runtime.MutableState errorMessage;
	public final androidx.compose.runtime.MutableState isRefreshing;
	public final kotlin.jvm.functions.Function1 onError;

	public SelectionCheckAction(boolean isLoading, 
						 			androidx.compose.ui.focus.FocusRequester focusRequester, 
						 			List sources, 
						 			String query, 
						 			List filteredItems, 
						 			androidx.compose.foundation.lazy.LazyListState listState, 
						 			Map lookup, 
						 			ScrollJobHolder player, 
									kotlin.jvm.functions.Function1 onPlay, 
						 			int selectedIndex, 
						 			androidx.compose.runtime.MutableState playbackState, 
						 			androidx.compose.runtime.MutableState errorMessage, 
						 			androidx.compose.runtime.MutableState isRefreshing, 
						 			kotlin.jvm.functions.Function1 onError) {
		this.isLoading = isLoading;
		this.focusRequester = focusRequester;
		this.sources = sources;
		this.query = query;
		this.filteredItems = filteredItems;
		this.listState = listState;
		this.lookup = lookup;
		this.player = player;
		this.onPlay = onPlay;
		this.selectedIndex = selectedIndex;
		this.playbackState = playbackState;
		this.errorMessage = errorMessage;
		this.isRefreshing = isRefreshing;
		this.onError = onError;
	}

	@Override
	public final Object invoke() {
		// isLoading is fixed at construction, so every call on one instance takes the same branch.
		if(this.isLoading) {
			ScreenComponentsKt.requestFocus(this.focusRequester);
		} else {
			List entries = this.sources;
			// Last entry of the list, or null when it is empty
			ScreenEntry lastEntry = (ScreenEntry)kotlin.collections.CollectionsKt.getOrNull(entries, kotlin.collections.CollectionsKt.getLastIndex(entries));
			// For an empty list, getLastIndex gives -1 and getOrNull(-1) gives null, so nothing
			// runs. With three entries, index 2 is taken. A non-ScreenEntry element would fail the
			// cast.
			if(lastEntry != null) {
				List items = this.filteredItems;
				// trySelectEntry receives filteredItems, not sources, as its item list, plus a
				// null final argument. Its boolean result decides whether the fallback below runs.
				boolean handled = ScreenComponentsKt.trySelectEntry(this.query, items, this.listState, this.lookup, this.player, this.onPlay, this.selectedIndex, this.playbackState, this.errorMessage, this.isRefreshing, lastEntry, null);
				if(!handled) {
					ScreenComponentsKt.selectEntry(this.player, this.onError, lastEntry);
				}
			}
		}

		// TRUE is returned on every path, including loading and empty sources, so the result never
		// shows whether anything was selected.
		return Boolean.TRUE;
	}
}
