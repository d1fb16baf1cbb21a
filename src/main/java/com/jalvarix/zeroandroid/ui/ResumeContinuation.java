/*
 * Keeps the value it is resumed with and re-enters outer.run, passing itself as the continuation.
 */
package com.jalvarix.zeroandroid.ui;

public final class ResumeContinuation extends fc.c_2 {
    Object savedObject0;
    Object savedObject1;
    Object savedObject2;
    Object savedObject3;
    int label;
    int savedInt;
    Object result;

    final SuspendHost outer;

    public ResumeContinuation(SuspendHost outer, ec.d completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object y(Object result) {
        this.result = result;
        // OR with Integer.MIN_VALUE sets only the sign bit and keeps the lower bits. For example,
        // a label of 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        // Re-enter the suspend function with this continuation
        return outer.run(null, this);
    }
}
