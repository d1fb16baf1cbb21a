/*
 * Starts playback for one stream entry as a callback taking a String. Invoke builds a
 * StartPlaybackCoroutine from the entry id, the argument and the stored context and repository,
 * launches it in the stored scope and returns Unit at once. Variant 0 passes false to the
 * coroutine, and any other variant passes true.
 */
package com.jalvarix.zeroandroid.ui;

import android.content.Context;

import com.jalvarix.zeroandroid.data.AppContainer;
import com.jalvarix.zeroandroid.ui.screens.StreamEntry;

import kotlinx.coroutines.CoroutineScope;

public final class LaunchPlaybackAction implements kotlin.jvm.functions.Function1 {

    public final int variant;

    public final Context context;

    public final AppContainer repository;

    public final CoroutineScope scope;

    public final StreamEntry item;

    /**
     * The second argument is stored as scope and the third as context, whatever their parameter
     * names say.
     */
    public LaunchPlaybackAction(StreamEntry item, CoroutineScope context, Context scope, AppContainer repository, int variant) {
        this.variant = variant;
        this.item = item;
        this.scope = context;
        this.context = scope;
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object stateName) {
        int tag = this.variant;

        // A non-String argument fails the cast before anything launches, and the entry id is read
        // at call time. EmptyCoroutineContext with the default start runs the coroutine under the
        // scope's own context and schedules it immediately, without waiting for it.
        switch (tag) {
            case 0:
                String id = (String) stateName;

                String streamId = item.id;

                StartPlaybackCoroutine playmode = new StartPlaybackCoroutine(streamId, context, false, repository, id, null);

                kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, playmode);

                break;

            default:
                String id1 = (String) stateName;

                String streamId1 = item.id;

                StartPlaybackCoroutine playmode1 = new StartPlaybackCoroutine(streamId1, context, true, repository, id1, null);

                kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, playmode1);

                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
