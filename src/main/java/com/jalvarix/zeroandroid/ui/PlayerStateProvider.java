/*
 * Reads the current value of playerHolder.state on every invoke, casts it to PlaybackSession and
 * returns one value chosen by selector. Nothing is cached between calls.
 */
package com.jalvarix.zeroandroid.ui;

import com.jalvarix.zeroandroid.playback.MediaTypeChecks;
import com.jalvarix.zeroandroid.playback.PlaybackSession;
import com.jalvarix.zeroandroid.ui.components.ComponentChecks;
import com.jalvarix.zeroandroid.ui.screens.PlaybackStateMapper;

import app.data.model.MediaItem;

/**
 * Reads one value from the current playback session, picked by {@code selector}.
 */
public final class PlayerStateProvider implements kotlin.jvm.functions.Function0 {
/**
 * Every branch casts state.getValue() to PlaybackSession, so the state must hold one.
 */
public final PlayerHolder playerHolder;
public final int           selector;

    public PlayerStateProvider(PlayerHolder playerHolder, int selector) {
        this.selector = selector;
        this.playerHolder = playerHolder;
    }

    @Override
    public final Object invoke() {
        // Selector 0 returns whether a media item is set, and 1 returns the status. Selectors 2
        // and 3 return false when there is no item instead of running their check. Any other value
        // maps the whole session through PlaybackStateMapper.
        switch (this.selector) {
            case 0:
                return ((PlaybackSession)this.playerHolder.state.getValue()).mediaItem != null;
            case 1:
                return ((PlaybackSession)this.playerHolder.state.getValue()).status;
            case 2:
                MediaItem item = ((PlaybackSession)this.playerHolder.state.getValue()).mediaItem;
                return item != null ? MediaTypeChecks.isPlayable(item) : false;
            case 3:
                MediaItem item2 = ((PlaybackSession)this.playerHolder.state.getValue()).mediaItem;
                return item2 != null ? ComponentChecks.isAvailable(item2) : false;
            default:
                return PlaybackStateMapper.map((PlaybackSession)this.playerHolder.state.getValue());
        }
    }
}
