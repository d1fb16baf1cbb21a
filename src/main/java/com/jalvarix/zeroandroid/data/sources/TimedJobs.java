package com.jalvarix.zeroandroid.data.sources;

/**
 * Only holds a delay and two jobs. Nothing in this class starts, delays or cancels them.
 */
public final class TimedJobs {
    public final long delayMillis;
    public final kotlinx.coroutines.h0_2 firstJob;
    public final kotlinx.coroutines.h0_2 secondJob;

    public TimedJobs(long delayMillis, kotlinx.coroutines.h0_2 firstJob, kotlinx.coroutines.h0_2 secondJob) {
        this.delayMillis = delayMillis;
        this.firstJob = firstJob;
        this.secondJob = secondJob;
    }
}
