package com.jalvarix.zeroandroid.ui.screens;

import com.jalvarix.zeroandroid.data.AppContainer;

/**
 * One class for two actions. Phase 0 refreshes through runSourceOperation with status strings;
 * phase 1 launches SourceLaunchTask directly on scope.
 */
public final class SourceRefreshAction implements oc.a_2 {
	public final int phase;
	public final AppContainer repository;
	public final h7.a_2 progressListener;
	public final kotlinx.coroutines.a0 scope;
	public final androidx.compose.runtime.d1 refreshing;
	public final androidx.compose.runtime.d1 sourceList;
	public final androidx.compose.runtime.d1 lastUpdated;
	public final androidx.compose.runtime.d1 statusText;
	public final androidx.compose.runtime.d1 loading;
	public final androidx.compose.runtime.d1 selectedSource;
	public final androidx.compose.runtime.d1 filter;
	public final androidx.compose.runtime.d1 sortOrder;
	public final androidx.compose.runtime.d1 showDialog;

	/**
	 * Argument order selects the behaviour: this overload, with repository first, sets phase 0,
	 * and the scope-first overload sets phase 1. Swapping the leading arguments changes which
	 * action runs.
	 */
	public SourceRefreshAction(AppContainer repository, 
						h7.a_2 progressListener, 
						kotlinx.coroutines.a0 scope, 
						androidx.compose.runtime.d1 refreshing, 
						androidx.compose.runtime.d1 sourceList, 
						androidx.compose.runtime.d1 lastUpdated, 
						androidx.compose.runtime.d1 statusText, 
						androidx.compose.runtime.d1 loading, 
						androidx.compose.runtime.d1 selectedSource, 
						androidx.compose.runtime.d1 filter, 
						androidx.compose.runtime.d1 sortOrder, 
						androidx.compose.runtime.d1 showDialog) {
		this.phase = 0;
		this.repository = repository;
		this.progressListener = progressListener;
		this.scope = scope;
		this.refreshing = refreshing;
		this.sourceList = sourceList;
		this.lastUpdated = lastUpdated;
		this.statusText = statusText;
		this.loading = loading;
		this.selectedSource = selectedSource;
		this.filter = filter;
		this.sortOrder = sortOrder;
		this.showDialog = showDialog;
	}

	@Override
	public final Object b() {
		h7.a_2 id;
		// phase is final and only ever 0 or 1, so no other case is reachable.
		switch (phase) {
			case 0 -> {
				id = progressListener;
				RefreshSourceTask refreshTask = new RefreshSourceTask(repository, id, null);
				// The same progressListener is handed to both the task and runSourceOperation.
				SourceOperationsKt.runSourceOperation(scope, refreshing, sourceList, lastUpdated, repository, id, statusText, loading, selectedSource, filter, sortOrder, showDialog, "Refreshing source...", refreshTask, "Source refreshed.");
			}
			case 1 -> {
				id = progressListener;
				SourceLaunchTask launchTask = new SourceLaunchTask(refreshing, sourceList, lastUpdated, statusText, loading, selectedSource, filter, sortOrder, showDialog, repository, null, id);
				// Unlike phase 0, no status strings are supplied and the launch is not wrapped by
				// runSourceOperation.
				kotlinx.coroutines.d0.A(scope, null, null, launchTask, 3);
			}
		}
		return ac.b0.a;
	}

	public SourceRefreshAction(kotlinx.coroutines.a0 scope,
						androidx.compose.runtime.d1 refreshing, 
						AppContainer repository, 
						h7.a_2 progressListener, 
						androidx.compose.runtime.d1 sourceList, 
						androidx.compose.runtime.d1 lastUpdated, 
						androidx.compose.runtime.d1 statusText, 
						androidx.compose.runtime.d1 loading, 
						androidx.compose.runtime.d1 selectedSource, 
						androidx.compose.runtime.d1 filter, 
						androidx.compose.runtime.d1 sortOrder, 
						androidx.compose.runtime.d1 showDialog) {
		this.phase = 1;
		this.scope = scope;
		this.refreshing = refreshing;
		this.repository = repository;
		this.progressListener = progressListener;
		this.sourceList = sourceList;
		this.lastUpdated = lastUpdated;
		this.statusText = statusText;
		this.loading = loading;
		this.selectedSource = selectedSource;
		this.filter = filter;
		this.sortOrder = sortOrder;
		this.showDialog = showDialog;
	}
}
