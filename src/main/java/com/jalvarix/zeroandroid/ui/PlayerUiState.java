/*
 * Holds player screen state as Compose snapshot values. Six mutable states start at null, except
 * isVisible, which starts true. Four kept derived states are computed by PlayerUiStateDerivation
 * from this instance, with an index choosing each computation. Writing to a mutable state marks
 * the derived states that read it as stale, so they recompute on their next read.
 */
package com.jalvarix.zeroandroid.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.SnapshotStateKt;

public final class PlayerUiState {

    /**
     * Field initialisers run before the constructor body, so errorMessage already exists when any
     * derivation receives this.
     */
    public final MutableState errorMessage = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());

    public final MutableState selectedItem;

    public final MutableState searchQuery;

    public final MutableState pendingRequest;

    public final MutableState lastResult;

    public final MutableState isVisible;

    public final State hasContent;

    public final State canRetry;

    public final State isEmpty;

    public final State isSearching;

    public PlayerUiState() {
        // Under structural equality, setting a value equal to the current one does not count as a
        // change and triggers no recomposition.
        MutableState state = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());

        this.selectedItem = state;
        this.searchQuery = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
        this.pendingRequest = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
        this.lastResult = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
        this.isVisible = SnapshotStateKt.mutableStateOf(Boolean.TRUE, SnapshotStateKt.structuralEqualityPolicy());
        // Every mutable state is assigned before the derivations are created, and derivedStateOf
        // computes only when read, so the states they depend on are in place first. Index 0 feeds
        // hasContent despite the local name.
        State selected = SnapshotStateKt.derivedStateOf(new PlayerUiStateDerivation(this, 0));
        this.hasContent = selected;
        // this derived state is created but not kept
        SnapshotStateKt.derivedStateOf(new PlayerUiStateDerivation(this, 1));

        State canRetry = SnapshotStateKt.derivedStateOf(new PlayerUiStateDerivation(this, 2));

        this.canRetry = canRetry;
        State isEmpty = SnapshotStateKt.derivedStateOf(new PlayerUiStateDerivation(this, 3));

        this.isEmpty = isEmpty;
        State isSearching = SnapshotStateKt.derivedStateOf(new PlayerUiStateDerivation(this, 4));

        this.isSearching = isSearching;
    }

    /**
     * The getters return the held state objects themselves, so a value set through one is seen by
     * every other holder of that state.
     */
    public final State getIsEmpty() {
        return this.isEmpty;
    }

    public final MutableState getSearchQuery() {
        return this.searchQuery;
    }

    public final State getCanRetry() {
        return this.canRetry;
    }

    public final State getIsSearching() {
        return this.isSearching;
    }

    
    public final MutableState getErrorMessage() {
        return this.errorMessage;
    }

    
    public final State getHasContent() {
        return this.hasContent;
    }

    
    public final MutableState getIsVisible() {
        return this.isVisible;
    }

    
    public final MutableState getSelectedItem() {
        return this.selectedItem;
    }
}
