package com.jalvarix.zeroandroid.ui.screens;

import java.util.List;
import java.util.Map;

/**
 * Captures the screen's values at construction and acts on them when invoked.
 */
public final class SelectionCheckAction implements oc.a_2 {
	public final boolean isLoading;
	public final androidx.compose.ui.focus.b0 focusRequester;
	public final List sources;
	public final String query;
	public final List filteredItems;
	public final androidx.compose.foundation.lazy.g0_2 listState;
	public final Map lookup;
	public final ScrollJobHolder player;
	public final oc.c_2 onPlay;
	public final int selectedIndex;
	public final androidx.compose.runtime.d1 playbackState;
	public final androidx.compose.runtime.d1 errorMessage;
	public final androidx.compose.runtime.d1 isRefreshing;
	public final oc.c_2 onError;

	public SelectionCheckAction(boolean isLoading, 
						 			androidx.compose.ui.focus.b0 focusRequester, 
						 			List sources, 
						 			String query, 
						 			List filteredItems, 
						 			androidx.compose.foundation.lazy.g0_2 listState, 
						 			Map lookup, 
						 			ScrollJobHolder player, 
									oc.c_2 onPlay, 
						 			int selectedIndex, 
						 			androidx.compose.runtime.d1 playbackState, 
						 			androidx.compose.runtime.d1 errorMessage, 
						 			androidx.compose.runtime.d1 isRefreshing, 
						 			oc.c_2 onError) {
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

	/**
	 * Always returns Boolean.TRUE, whichever branch runs, including when nothing is done.
	 */
	@Override
	public final Object b() {
		// While loading, only focus is requested and no entry is selected.
		if(this.isLoading) {
			ScreenComponentsKt.requestFocus(this.focusRequester);
		} else {
			List entries = this.sources;
			// Last entry of the list, or null when it is empty
			ScreenEntry lastEntry = (ScreenEntry)kotlin.collections.n_2.h0(f0.c_2.l(entries), entries);
			// An empty source list makes the call a no-op apart from the TRUE result.
			if(lastEntry != null) {
				List items = this.filteredItems;
				boolean handled = ScreenComponentsKt.trySelectEntry(this.query, items, this.listState, this.lookup, this.player, this.onPlay, this.selectedIndex, this.playbackState, this.errorMessage, this.isRefreshing, lastEntry, null);
				// selectEntry is the fallback, reached only when trySelectEntry reports false for
				// the same last entry.
				if(!handled) {
					ScreenComponentsKt.selectEntry(this.player, this.onError, lastEntry);
				}
			}
		}

		return Boolean.TRUE;
	}
}
