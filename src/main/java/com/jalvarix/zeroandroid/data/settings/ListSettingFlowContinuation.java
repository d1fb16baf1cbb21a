/*
 * Holds the suspended state of ListSettingFlow.emit: the I$0 and L$0 to L$3 slots, the label and
 * the delivered result.
 */
package com.jalvarix.zeroandroid.data.settings;

public final class ListSettingFlowContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    int I$0;
    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    int label;
    Object result;
    final ListSettingFlow this$0;

    public ListSettingFlowContinuation(final ListSettingFlow flow, final kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = flow;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit of label is set before emit is called again with a null value and this same
        // object.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
