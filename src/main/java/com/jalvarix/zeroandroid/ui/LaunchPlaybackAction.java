package com.jalvarix.zeroandroid.ui;

import android.content.Context;

import com.jalvarix.zeroandroid.data.AppContainer;
import com.jalvarix.zeroandroid.ui.screens.StreamEntry;

import kotlinx.coroutines.a0;

/**
 * One-argument callback that builds a new StartPlaybackCoroutine for item and passes it with scope
 * on every call. Nothing here cancels or merges earlier calls.
 */
public final class LaunchPlaybackAction implements oc.c_2 {

    public final int variant;

    public final Context context;

    public final AppContainer repository;

    public final a0 scope;

    public final StreamEntry item;

    public LaunchPlaybackAction(StreamEntry item, a0 context, Context scope, AppContainer repository, int variant) {
        this.variant = variant;
        this.item = item;
        this.scope = context;
        this.context = scope;
        this.repository = repository;
    }

    @Override
    public final Object a(Object stateName) {
        // The argument is cast to String, and item.id is read when the callback runs. Variant 0
        // passes false as the third argument; every other variant passes true.
        int tag = this.variant;

        switch (tag) {
            case 0:
                String id = (String) stateName;

                String streamId = item.id;

                StartPlaybackCoroutine playmode = new StartPlaybackCoroutine(streamId, context, false, repository, id, null);

                kotlinx.coroutines.d0.A(scope, null, null, playmode, 3);

                break;

            default:
                String id1 = (String) stateName;

                String streamId1 = item.id;

                StartPlaybackCoroutine playmode1 = new StartPlaybackCoroutine(streamId1, context, true, repository, id1, null);

                kotlinx.coroutines.d0.A(scope, null, null, playmode1, 3);

                break;
        }
        return ac.b0.a;
    }
}
