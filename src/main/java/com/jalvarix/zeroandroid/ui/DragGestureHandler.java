/*
 * Stateless pointer-input handler shared through the single INSTANCE; each call runs a suspending
 * call from the Compose gestures package on the given scope with a PointerLimit of 16.
 */
package com.jalvarix.zeroandroid.ui;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class DragGestureHandler implements PointerInputEventHandler {
    public static final DragGestureHandler INSTANCE = new DragGestureHandler();

    @Override
    public final Object invoke(PointerInputScope scope, Continuation<? super Unit> continuation) {
        // 7 is the default-argument mask for the gesture detector call
        Object outcome = androidx.compose.foundation.gestures.n4_2.e(scope, null, new PointerLimit(16), continuation, 7);
        // Returns the suspension marker unchanged so the coroutine resumes later, and returns Unit
        // when the call finishes.
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : Unit.INSTANCE;
    }
}
