/*
 * Zero-argument action that starts work on one source in one of two modes, chosen by the
 * constructor that built it. The constructor taking the repository first sets phase 0. That mode
 * wraps a RefreshSourceTask and passes it to runSourceOperation with the nine shared UI states and
 * start and finish messages. The constructor taking the scope first sets phase 1. That mode
 * launches a SourceLaunchTask on the scope directly, with the same states. Neither mode waits for
 * the work to finish.
 */
package com.jalvarix.zeroandroid.ui.screens;

import androidx.compose.runtime.MutableState;
import com.jalvarix.zeroandroid.data.AppContainer;
import com.jalvarix.zeroandroid.data.db.SourceEntity;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class SourceRefreshAction implements Function0 {
	/**
	 * Only 0 and 1 are ever assigned, one per constructor, and invoke has no branch for any other
	 * value.
	 */
	public final int phase;
	public final AppContainer repository;
	/**
	 * The source entity used by invoke as the id handed to the task in both phases.
	 */
	public final SourceEntity progressListener;
	public final CoroutineScope scope;
	public final MutableState refreshing;
	public final MutableState sourceList;
	public final MutableState lastUpdated;
	public final MutableState statusText;
	public final MutableState loading;
	public final MutableState selectedSource;
	public final MutableState filter;
	public final MutableState sortOrder;
	public final MutableState showDialog;

	/**
	 * The two constructors differ only in parameter order and phase, and Java picks between them
	 * by whether an AppContainer or a CoroutineScope comes first.
	 */
	public SourceRefreshAction(AppContainer repository, 
						SourceEntity progressListener, 
						CoroutineScope scope, 
						MutableState refreshing, 
						MutableState sourceList, 
						MutableState lastUpdated, 
						MutableState statusText, 
						MutableState loading, 
						MutableState selectedSource, 
						MutableState filter, 
						MutableState sortOrder, 
						MutableState showDialog) {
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
	public final Object invoke() {
		SourceEntity id;
		switch (phase) {
			case 0 -> {
				id = progressListener;
				RefreshSourceTask refreshTask = new RefreshSourceTask(repository, id, null);
				// In this mode the task is not launched here. It goes to runSourceOperation, along
				// with every state, the entity and the two status strings.
				SourceOperationsKt.runSourceOperation(scope, refreshing, sourceList, lastUpdated, repository, id, statusText, loading, selectedSource, filter, sortOrder, showDialog, "Refreshing source...", refreshTask, "Source refreshed.");
			}
			case 1 -> {
				id = progressListener;
				SourceLaunchTask launchTask = new SourceLaunchTask(refreshing, sourceList, lastUpdated, statusText, loading, selectedSource, filter, sortOrder, showDialog, repository, null, id);
				// Runs with no extra context elements and default start, so the coroutine is
				// scheduled at once in the scope's own context. The returned job is not kept, so
				// this action cannot cancel it later.
				BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, launchTask);
			}
		}
		// Returns Unit in both phases right after starting the work.
		return Unit.INSTANCE;
	}

	/**
	 * Constructor that selects phase 1, the direct launch of SourceLaunchTask. Its field values
	 * are the same as the first constructor's, only received in a different order.
	 */
	public SourceRefreshAction(CoroutineScope scope,
						MutableState refreshing, 
						AppContainer repository, 
						SourceEntity progressListener, 
						MutableState sourceList, 
						MutableState lastUpdated, 
						MutableState statusText, 
						MutableState loading, 
						MutableState selectedSource, 
						MutableState filter, 
						MutableState sortOrder, 
						MutableState showDialog) {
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
