/*
 * A no-argument action that starts a DelayedLaunchJob in the captured coroutine scope once at
 * least 1500 ms of uptime have passed since the captured start time. Earlier calls do nothing, and
 * every call returns Unit.
 */
package com.jalvarix.zeroandroid.ui.screens;

import android.content.res.Resources;
import android.os.SystemClock;
import com.jalvarix.zeroandroid.data.AppContainer;
import kotlinx.coroutines.CoroutineScope;
import model.AppState;

public final class DelayedLaunchAction implements kotlin.jvm.functions.Function0 {
    public final long $startedAtMillis;
    public final CoroutineScope $scope;
    public final AppContainer $repository;
    public final AppState $stateHolder;
    public final kotlin.jvm.functions.Function1 $callback;
    public final Resources $resources;

    public DelayedLaunchAction(long startedAtMillis, CoroutineScope scope, AppContainer repository, AppState stateHolder, kotlin.jvm.functions.Function1 callback, Resources resources) {
        this.$startedAtMillis = startedAtMillis;
        this.$scope = scope;
        this.$repository = repository;
        this.$stateHolder = stateHolder;
        this.$callback = callback;
        this.$resources = resources;
    }

    @Override
    public final Object invoke() {
        // The uptime clock excludes deep sleep, so the start value must also come from
        // SystemClock.uptimeMillis. With a start of 10000, a call at 11200 gives 1200 and is
        // ignored, while a call at 11500 gives 1500 and launches the job.
        if (SystemClock.uptimeMillis() - $startedAtMillis >= 1500L) {
            DelayedLaunchJob job = new DelayedLaunchJob($repository, $stateHolder, $callback, $resources, null);
            kotlinx.coroutines.BuildersKt.launch($scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, job);
        }
        return kotlin.Unit.INSTANCE;
    }
}
