/*
 * Continuation frame for ScreenLoader.load. The spill fields and label keep that suspend
 * function's locals and progress between suspensions, and invokeSuspend stores the resumed result
 * and calls load again with this same frame.
 */
package com.jalvarix.zeroandroid.ui.screens;

public final class ScreenLoadContinuation extends fc.ResumableFrame {
    Object spill0;
    Object spill1;
    Object spill2;
    Object spill3;
    Object spill4;
    int label;
    Object result;
    final ScreenLoader outer;

    public ScreenLoadContinuation(ScreenLoader loader, fc.ResumableFrame completion) {
        super(completion);
        this.outer = loader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks this frame as resumed before re-entering the suspend body.
        label |= Integer.MIN_VALUE;
        return ScreenLoader.load(this.outer, this);
    }
}
