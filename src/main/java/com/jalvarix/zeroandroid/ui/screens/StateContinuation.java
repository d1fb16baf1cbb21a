/*
 * Carries the suspended state of ContentLoader.load between resumptions. y records the resumed
 * value, sets the top bit of label with Integer.MIN_VALUE, and re-enters load, passing null and
 * this continuation.
 */
package com.jalvarix.zeroandroid.ui.screens;

public final class StateContinuation extends fc.c_2 {
    int savedInt0;
    Object savedArg0;
    Object savedArg1;
    Object savedArg2;
    Object savedArg3;
    int label;
    Object result;
    final ContentLoader outer;

    public StateContinuation(ContentLoader loader, ec.d d) {
        super(d);
        this.outer = loader;
    }

    @Override
    public final Object y(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.outer.load(null, this);
    }
}
