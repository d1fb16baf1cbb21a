/*
 * Pairs one reminder with a single-use decision. state starts at PENDING, and resolve moves it to
 * a decision once, completing outcome with true only for ACCEPTED so that awaiting coroutines
 * learn the answer.
 */
package com.jalvarix.zeroandroid.data.reminders;

import app.data.model.g2_2;

import java.util.concurrent.atomic.AtomicReference;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Job;

public final class ReminderResponse {

    public final g2_2 reminder;

    public final AtomicReference state;

    public final CompletableDeferred outcome;

    public ReminderResponse(g2_2 reminder) {
        this.reminder = reminder;
        this.state = new AtomicReference(ReminderDecision.PENDING);
        // A null parent means the deferred is not tied to any Job's cancellation.
        this.outcome = CompletableDeferredKt.CompletableDeferred((Job) null);
    }

    // Moves the state out of PENDING once and completes the outcome
    public final boolean resolve(ReminderDecision decision) {
        AtomicReference atomicReference;
        boolean updated;
        ReminderDecision pending = ReminderDecision.PENDING;
        do {
            atomicReference = this.state;
            updated = atomicReference.compareAndSet(pending, decision);
            if (updated) {
                this.outcome.complete(Boolean.valueOf(decision == ReminderDecision.ACCEPTED));
                return true;
            }
        } while (atomicReference.get() == pending);
        return false;
    }
}
