/*
 * Lets concurrent callers of runOnce share one lazily created async job on the IO dispatcher,
 * which runs the given action through SingleFlightTask inside the supplied scope. The job is
 * created and stored under a lock, and a completion handler is attached as soon as it exists. Once
 * the completed flag is set, later calls return immediately without starting or awaiting anything.
 */
package com.jalvarix.zeroandroid.data.sources;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineStart;

public final class SingleFlightRunner {
    public volatile boolean completed;
    public kotlinx.coroutines.Deferred job;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final kotlin.coroutines.CoroutineContext dispatcher;
    public final Object lock;

    public SingleFlightRunner(kotlinx.coroutines.CoroutineScope scope) {
        this.scope = scope;
        this.dispatcher = kotlinx.coroutines.Dispatchers.getIO();
        this.lock = new Object();
    }

    /** Starts one shared lazy job on the first call and waits for it; returns at once after completion. */
    public final Object runOnce(kotlin.jvm.functions.Function1 action, kotlin.coroutines.Continuation continuation) {
        kotlinx.coroutines.Deferred current;
        // Doing the check and the creation under one lock prevents two callers from each creating
        // a job.
        synchronized (this.lock) {
            if (this.completed) {
                return kotlin.Unit.INSTANCE;
            }
            current = this.job;
            if (current == null) {
                current = kotlinx.coroutines.BuildersKt.async(this.scope, this.dispatcher, CoroutineStart.LAZY, (kotlin.jvm.functions.Function2) new SingleFlightTask(null, action));
                this.job = current;
                current.invokeOnCompletion(new CompletionCallbacks(6, this, current));
            }
        }
        // Start runs outside the lock; calling it on a job that has already started has no effect,
        // so every caller can call it.
        current.start();
        Object result = current.await(continuation);
        // COROUTINE_SUSPENDED is passed back so the caller suspends; otherwise the job's value is
        // discarded and Unit is returned.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : kotlin.Unit.INSTANCE;
    }
}
