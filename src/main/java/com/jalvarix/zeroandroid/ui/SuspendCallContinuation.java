/*
 * Saved state of a suspending ScrollDispatcher.dispatch call: label records the resume point, and
 * the L$ and I$ fields hold locals across suspensions.
 */
package com.jalvarix.zeroandroid.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendCallContinuation extends ContinuationImpl {
    final ScrollDispatcher dispatcher;
    int I$0;
    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    int label;
    Object result;

    public SuspendCallContinuation(ScrollDispatcher scrollDispatcher, Continuation continuation) {
        super(continuation);
        this.dispatcher = scrollDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // Stores the resumed value so that dispatch, called again with this object, can read it.
        this.result = value;
        // Flags the state machine as resumed before re-entering the suspend call
        this.label |= Integer.MIN_VALUE;
        return this.dispatcher.dispatch(null, this);
    }
}
