/*
 * Immutable pair of a ConsumeResult action and a gestureActive flag with value-based equals and
 * hashCode, both built from these two fields only.
 */
package com.jalvarix.zeroandroid.ui.screens;

public final class FocusResult {
    public final ConsumeResult action;
    public final boolean gestureActive;

    public FocusResult(ConsumeResult action, boolean gestureActive) {
        this.action = action;
        this.gestureActive = gestureActive;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FocusResult)) {
            return false;
        }
        FocusResult otherResult = (FocusResult) other;
        // Actions are compared with != by identity, not with equals.
        if (this.action != otherResult.action) {
            return false;
        }
        return this.gestureActive == otherResult.gestureActive;
    }

    @Override
    public final int hashCode() {
        // Throws NullPointerException when action is null; otherwise it is the action hash times
        // 31 plus the flag's hash, so the same two fields always give the same hash.
        int resultHash = this.action.hashCode() * 31;
        return Boolean.hashCode(this.gestureActive) + resultHash;
    }

    @Override
    public final String toString() {
        return "ProviderShortEpgLeftGestureDecision(action=" + this.action + ", gestureActive=" + this.gestureActive + ')';
    }
}
