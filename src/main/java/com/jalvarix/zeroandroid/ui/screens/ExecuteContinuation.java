/*
 * Carries the suspended state of ScreenTask.execute between resumptions in its long slot, three
 * object slots, label and last result. y stores the result, sets the label's sign bit and
 * re-enters execute with this object and null for the other two arguments.
 */
package com.jalvarix.zeroandroid.ui.screens;

public final class ExecuteContinuation extends fc.c_2 {

    long J$0;
    Object L$0;
    Object L$1;
    Object L$2;
    int label;
    Object result;
    final ScreenTask this$0;

    public ExecuteContinuation(ScreenTask p0, fc.c_2 p1) {
        super(p1);
        this.this$0 = p0;
    }

    @Override
    public final Object y(Object p0) {
        this.result = p0;
        this.label = Integer.MIN_VALUE | this.label;
        return this.this$0.execute(null, null, this);
    }
}
