package com.jalvarix.zeroandroid.data.settings;

/**
 * Holds state between calls to StateFlagFlow.emit and sends each resumption back into emit.
 */
public final class StateFlagFlowContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    int I$0;
    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    int label;
    Object result;
    final StateFlagFlow this$0;

    public StateFlagFlowContinuation(final StateFlagFlow flow, final kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = flow;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Sets the sign bit of label and leaves its low bits as they were, then calls emit with a
        // null value.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
