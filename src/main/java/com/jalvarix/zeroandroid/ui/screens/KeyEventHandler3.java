/*
 * Handles one Compose key event for a scrollable list screen and returns whether it was consumed.
 * Navigation keys first go through a repeat policy and, if it accepts them, a key-driven scroll
 * that can consume the event outright. Otherwise the handler records backward and forward key
 * state, and a held backward or forward key drives a repeating seek that a coroutine runs on the
 * SeekController. Every list value, callback and mutable holder is captured once in the
 * constructor, so each instance reflects the screen as it was built. The LazyListState and the
 * holders, by contrast, are read live on each event.
 */
package com.jalvarix.zeroandroid.ui.screens;

import android.os.SystemClock;
import android.view.KeyEvent;

import java.util.List;
import java.util.Map;

public final class KeyEventHandler3 implements kotlin.jvm.functions.Function1 {
    public final KeyRepeatPolicy $repeatPolicy;
    public final androidx.compose.runtime.MutableState $enabled;
    public final boolean $enable;
    public final boolean $locked;
    public final PlayerStateHolder $playerState;
    public final androidx.compose.foundation.lazy.LazyListState $listState;
    /**
     * lastVisibleItem and firstVisibleItem are fixed at construction and summed into the span used
     * for edge checks and seek parameters, unlike the first visible index that is read live from
     * $listState.
     */
    public final int $lastVisibleItem;
    public final int $firstVisibleItem;
    public final KeyState $keyState;
    public final RepeatState2 $repeatState;
    public final SeekController $seekController;
    public final List $items;
    public final int $selectedIndex;
    public final float $itemSpacing;
    /**
     * May be null, in which case the seek start falls back to the controller's lastKey.
     */
    public final String $selectedKey;
    public final ScrollJobHolder $scrollJobHolder;
    public final List $visibleItems;
    public final kotlinx.coroutines.CoroutineScope $scope;
    public final kotlin.jvm.functions.Function1 $onSelect;
    public final Map $keyMap;
    public final kotlin.jvm.functions.Function1 $onDismiss;
    public final androidx.compose.runtime.MutableState $isFocused;
    public final androidx.compose.runtime.MutableState $pendingKey;
    public final androidx.compose.runtime.MutableState $lastNavigatedKey;

    public KeyEventHandler3(KeyRepeatPolicy repeatPolicy, androidx.compose.runtime.MutableState enabled, boolean enable,
            boolean locked, PlayerStateHolder playerState, androidx.compose.foundation.lazy.LazyListState listState,
            int lastVisibleItem, int firstVisibleItem, KeyState keyState, RepeatState2 repeatState,
            SeekController seekController, List items, int selectedIndex, float itemSpacing, String selectedKey,
            ScrollJobHolder scrollJobHolder, List visibleItems, kotlinx.coroutines.CoroutineScope scope, kotlin.jvm.functions.Function1 onSelect,
            Map keyMap, kotlin.jvm.functions.Function1 onDismiss, androidx.compose.runtime.MutableState isFocused,
            androidx.compose.runtime.MutableState pendingKey, androidx.compose.runtime.MutableState lastNavigatedKey) {
        this.$repeatPolicy = repeatPolicy;
        this.$enabled = enabled;
        this.$enable = enable;
        this.$locked = locked;
        this.$playerState = playerState;
        this.$listState = listState;
        this.$lastVisibleItem = lastVisibleItem;
        this.$firstVisibleItem = firstVisibleItem;
        this.$keyState = keyState;
        this.$repeatState = repeatState;
        this.$seekController = seekController;
        this.$items = items;
        this.$selectedIndex = selectedIndex;
        this.$itemSpacing = itemSpacing;
        this.$selectedKey = selectedKey;
        this.$scrollJobHolder = scrollJobHolder;
        this.$visibleItems = visibleItems;
        this.$scope = scope;
        this.$onSelect = onSelect;
        this.$keyMap = keyMap;
        this.$onDismiss = onDismiss;
        this.$isFocused = isFocused;
        this.$pendingKey = pendingKey;
        this.$lastNavigatedKey = lastNavigatedKey;
    }

    @Override
    public final Object invoke(Object event) {
        KeyEvent keyEvent = ((androidx.compose.ui.input.key.KeyEvent) event).getNativeKeyEvent();
        boolean isNavigationKey = LiveKeyEventsKt.isNavigationKey(keyEvent);
        List visibleItems = this.$visibleItems;
        int firstVisibleItem = this.$firstVisibleItem;
        int lastVisibleItem = this.$lastVisibleItem;
        PlayerStateHolder playerState = this.$playerState;
        boolean locked = this.$locked;
        boolean enable = this.$enable;
        // Only navigation keys for which b1.d.c gives a non-zero value take the scroll path;
        // isDown below is true when that value is 2.
        if (isNavigationKey && b1.d.c(keyEvent) != 0) {
            boolean isDown = b1.d.c(keyEvent) == 2;
            long downTime = keyEvent.getDownTime();
            int repeatCount = keyEvent.getRepeatCount();
            boolean atEdge;
            // The edge check runs only when the $enabled state and enable are true, the list is
            // not locked and the player is inactive; in every other case atEdge is false, so the
            // policy never sees a disabled list as being at an edge.
            if ((Boolean) this.$enabled.getValue() && enable && !locked && !playerState.isActive()) {
                androidx.compose.foundation.lazy.LazyListState listState = this.$listState;
                atEdge = ScrollEdges.isAtEdge(listState.getFirstVisibleItemIndex(), listState.getLayoutInfo().getViewportEndOffset() - listState.getLayoutInfo().getViewportStartOffset(),
                        lastVisibleItem + firstVisibleItem, 0);
            } else {
                atEdge = false;
            }
            // The event is consumed here only when the policy accepts it and scrollByKey reports
            // success; if either refuses, the event falls through to the key-state and seek
            // handling below.
            if (this.$repeatPolicy.shouldHandle(repeatCount, downTime, isDown, atEdge)) {
                if (ListKeyNavigationKt.scrollByKey(visibleItems, this.$lastVisibleItem, this.$firstVisibleItem,
                        this.$seekController, this.$scrollJobHolder, this.$scope, this.$listState, this.$onSelect)) {
                    return Boolean.TRUE;
                }
            }
        }
        KeyState keyState = this.$keyState;
        long keyCode = b1.d.a(keyEvent.getKeyCode());
        long backwardKey = b1.b_2.e;
        // For the backward key, keyState.keyDown follows isDown on every event, repeats included.
        if (b1.b_2.a(keyCode, backwardKey) && b1.d.c(keyEvent) != 0) {
            boolean isDown = b1.d.c(keyEvent) == 2;
            keyState.keyDown.setValue(isDown);
        }
        RepeatState2 repeatState = this.$repeatState;
        long keyCode2 = b1.d.a(keyEvent.getKeyCode());
        long forwardKey = b1.b_2.f;
        if (b1.b_2.a(keyCode2, forwardKey) && b1.d.c(keyEvent) != 0) {
            boolean isDown = b1.d.c(keyEvent) == 2;
            // isFirstPress is true only on the change from up to down: the first down event gives
            // true, and a repeat down event sees isDown already true and gives false.
            repeatState.isFirstPress = isDown && !repeatState.isDown;
            repeatState.isDown = isDown;
        }
        // Unlike the scroll path above, seeking does not consult the $enabled state.
        boolean canSeek = enable && !locked && !playerState.isActive();
        float visibleSpan = lastVisibleItem + firstVisibleItem;
        String selectedKey = this.$selectedKey;
        List items = this.$items;
        androidx.compose.foundation.lazy.LazyListState listState = this.$listState;
        int selectedIndex = this.$selectedIndex;
        // A new bundle and SeekParams are built for every event, so a running seek picks up the
        // latest list, selection and callbacks when params is replaced below.
        KeyEventHandler3Bundle bundle = new KeyEventHandler3Bundle(visibleItems, this.$scrollJobHolder, this.$keyMap,
                selectedKey, items, listState, this.$onDismiss, selectedIndex, this.$isFocused, this.$pendingKey,
                this.$lastNavigatedKey, this.$onSelect);
        SeekParams seekParams = new SeekParams(listState, items, selectedIndex, visibleSpan, this.$itemSpacing,
                selectedKey, bundle);
        SeekController seekController = this.$seekController;
        androidx.compose.runtime.MutableState highlightedKey = seekController.highlightedKey;
        long keyCode3 = b1.d.a(keyEvent.getKeyCode());
        int direction;
        // Any key other than backward or forward gets direction 0, which always leads to stop().
        if (b1.b_2.a(keyCode3, backwardKey)) {
            direction = -1;
        } else if (b1.b_2.a(keyCode3, forwardKey)) {
            direction = 1;
        } else {
            direction = 0;
        }
        boolean handled;
        // A held direction key starts a repeating seek through the items; anything else stops it
        if (direction != 0 && b1.d.c(keyEvent) == 2) {
            // The first down event (repeat count 0) never starts a seek; only repeat events of a
            // held key do. params and lastEventTime are refreshed on each such event, whether or
            // not a job is already running.
            if (keyEvent.getRepeatCount() != 0 && canSeek) {
                seekController.params = seekParams;
                seekController.lastEventTime = SystemClock.uptimeMillis();
                kotlinx.coroutines.Job job = seekController.job;
                if (job == null || !job.isActive()) {
                    long downTime = keyEvent.getDownTime();
                    String startKey = selectedKey;
                    // The start key is the current selection if it is still in items, otherwise
                    // the controller's lastKey; if neither resolves to an index in items, the
                    // event is not handled.
                    if (startKey != null) {
                        if (!items.contains(startKey)) {
                            startKey = null;
                        }
                        if (startKey == null) {
                            startKey = seekController.lastKey;
                        }
                    } else {
                        startKey = seekController.lastKey;
                    }
                    if (startKey != null) {
                        int indexOf = items.indexOf(startKey);
                        if (indexOf >= 0) {
                            // A seek is refused when it is already at the end it would move
                            // toward: with 5 items, direction 1 at index 4 or direction -1 at
                            // index 0 gives handled false.
                            if ((direction <= 0 || indexOf < kotlin.collections.CollectionsKt.getLastIndex(items)) && (direction >= 0 || indexOf > 0)) {
                                // Start and current index both begin at the resolved index, and
                                // committed is cleared before the job launches, so the coroutine
                                // starts from a consistent state.
                                seekController.direction = direction;
                                seekController.downTime = downTime;
                                seekController.startIndex = indexOf;
                                seekController.currentIndex = indexOf;
                                seekController.committed = false;
                                highlightedKey.setValue(items.get(indexOf));
                                seekController.job = kotlinx.coroutines.BuildersKt.launch(seekController.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                                        new SeekRepeatLambda(seekParams, seekController, null));
                                handled = true;
                            } else {
                                handled = false;
                            }
                        } else {
                            handled = false;
                        }
                    } else {
                        handled = false;
                    }
                } else {
                    // While a job is active, a repeat in the other direction stops it; the event
                    // is consumed either way.
                    if (direction != seekController.direction) {
                        seekController.stop();
                    }
                    handled = true;
                }
            } else {
                // handled takes whatever stop() returns, here and in the branch below.
                handled = seekController.stop();
            }
        } else {
            handled = seekController.stop();
        }
        // While a key is highlighted, a pending scroll toward a target is cancelled once; the
        // cancelled flag stops later events from cancelling again, and job is cleared so it is not
        // reused.
        if (highlightedKey.getValue() != null) {
            ScrollJobHolder scrollJobHolder = this.$scrollJobHolder;
            if (scrollJobHolder.target != null && !scrollJobHolder.cancelled) {
                kotlinx.coroutines.Job scrollJob = scrollJobHolder.job;
                if (scrollJob != null) {
                    scrollJob.cancel((java.util.concurrent.CancellationException) null);
                }
                scrollJobHolder.job = null;
                scrollJobHolder.cancelled = true;
            }
        }
        return handled;
    }
}
