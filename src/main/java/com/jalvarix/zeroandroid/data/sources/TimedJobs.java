/*
 * Bundles a delay in milliseconds with two Deferred jobs. All three are fixed at construction, and
 * the class only carries them.
 */
package com.jalvarix.zeroandroid.data.sources;

public final class TimedJobs {
    public final long delayMillis;
    public final kotlinx.coroutines.Deferred firstJob;
    public final kotlinx.coroutines.Deferred secondJob;

    public TimedJobs(long delayMillis, kotlinx.coroutines.Deferred firstJob, kotlinx.coroutines.Deferred secondJob) {
        this.delayMillis = delayMillis;
        this.firstJob = firstJob;
        this.secondJob = secondJob;
    }
}
