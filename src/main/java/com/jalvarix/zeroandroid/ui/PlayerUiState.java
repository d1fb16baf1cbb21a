package com.jalvarix.zeroandroid.ui;

import androidx.compose.runtime.h0_2;
import androidx.compose.runtime.m1_2;

/**
 * Player screen state: plain holders plus values derived from this instance. Every field is final,
 * so no reference changes after construction.
 */
public final class PlayerUiState {

    /**
     * This initializer runs before the constructor body, so errorMessage is already set when any
     * derivation receives this.
     */
    public final m1_2 errorMessage = androidx.compose.runtime.u_2.C(null);

    public final m1_2 selectedItem;

    public final m1_2 searchQuery;

    public final m1_2 pendingRequest;

    public final m1_2 lastResult;

    public final m1_2 isVisible;

    public final h0_2 hasContent;

    public final h0_2 canRetry;

    public final h0_2 isEmpty;

    public final h0_2 isSearching;

    public PlayerUiState() {
        m1_2 state = androidx.compose.runtime.u_2.C(null);

        this.selectedItem = state;
        this.searchQuery = androidx.compose.runtime.u_2.C(null);
        this.pendingRequest = androidx.compose.runtime.u_2.C(null);
        this.lastResult = androidx.compose.runtime.u_2.C(null);
        // Only isVisible starts non-null, as TRUE; every other holder starts at null.
        this.isVisible = androidx.compose.runtime.u_2.C(Boolean.TRUE);
        // Derivations come last so every source field above is already assigned when this is
        // handed over. Each one differs only in its second argument, 0 to 4.
        h0_2 selected = androidx.compose.runtime.u_2.u(new PlayerUiStateDerivation(this, 0));
        this.hasContent = selected;
        // this derived state is created but not kept
        androidx.compose.runtime.u_2.u(new PlayerUiStateDerivation(this, 1));

        h0_2 canRetry = androidx.compose.runtime.u_2.u(new PlayerUiStateDerivation(this, 2));

        this.canRetry = canRetry;
        h0_2 isEmpty = androidx.compose.runtime.u_2.u(new PlayerUiStateDerivation(this, 3));

        this.isEmpty = isEmpty;
        h0_2 isSearching = androidx.compose.runtime.u_2.u(new PlayerUiStateDerivation(this, 4));

        this.isSearching = isSearching;
    }

    public final h0_2 getIsEmpty() {
        return this.isEmpty;
    }

    public final m1_2 getSearchQuery() {
        return this.searchQuery;
    }

    public final h0_2 getCanRetry() {
        return this.canRetry;
    }

    public final h0_2 getIsSearching() {
        return this.isSearching;
    }

    
    public final m1_2 getErrorMessage() {
        return this.errorMessage;
    }

    
    public final h0_2 getHasContent() {
        return this.hasContent;
    }

    
    public final m1_2 getIsVisible() {
        return this.isVisible;
    }

    
    public final m1_2 getSelectedItem() {
        return this.selectedItem;
    }
}
