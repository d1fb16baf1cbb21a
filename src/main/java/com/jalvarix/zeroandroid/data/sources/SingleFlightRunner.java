package com.jalvarix.zeroandroid.data.sources;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineStart;

public final class SingleFlightRunner {
    public volatile boolean completed;
    public kotlinx.coroutines.h0_2 job;
    public final ad.d scope;
    public final ec.i_2 dispatcher;
    public final Object lock;

    public SingleFlightRunner(ad.d scope) {
        this.scope = scope;
        this.dispatcher = cd.d.c;
        this.lock = new Object();
    }

    /** Starts one shared lazy job on the first call and waits for it; returns at once after completion. */
    public final Object runOnce(oc.c_2 action, fc.i_2 continuation) {
        kotlinx.coroutines.h0_2 current;
        // The job is created under the lock, so concurrent first callers share a single job.
        synchronized (this.lock) {
            if (this.completed) {
                return ac.b0.a;
            }
            current = this.job;
            if (current == null) {
                // The job is created lazily so the completion callback is attached before the task
                // can run.
                current = kotlinx.coroutines.d0.e(this.scope, this.dispatcher, CoroutineStart.LAZY, new SingleFlightTask(null, action));
                this.job = current;
                current.h0(new CompletionCallbacks(6, this, current));
            }
        }
        // Starting and awaiting happen outside the lock, so waiting callers never hold it.
        current.start();
        Object result = current.u(continuation);
        // A non-suspended result is replaced by ac.b0.a, so the job's own value never reaches the
        // caller.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : ac.b0.a;
    }
}
