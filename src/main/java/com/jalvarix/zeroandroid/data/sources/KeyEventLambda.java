/*
 * Builds either a combined watch-state flow or a key-event handler for the live and picker
 * screens, with the behaviour picked by the integer kind and the four untyped arguments
 * interpreted per kind. The invoke method is the single entry point: kind 0 takes a String and
 * returns a Flow, while every other kind takes a Compose key event, unwraps it to the native
 * Android KeyEvent and returns whether it was consumed. The exception is kind 4, which returns
 * Unit. The fields are fixed at construction, so each instance keeps one behaviour for its whole
 * life.
 */
package com.jalvarix.zeroandroid.data.sources;

import android.os.SystemClock;
import android.view.KeyEvent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import com.jalvarix.zeroandroid.data.db.ContinueWatchingDao;
import com.jalvarix.zeroandroid.data.db.ContinueWatchingQuery;
import com.jalvarix.zeroandroid.data.db.WatchedStatesDao;
import com.jalvarix.zeroandroid.data.db.WatchedStatesQuery;
import com.jalvarix.zeroandroid.data.downloads.CombinedFlow;
import com.jalvarix.zeroandroid.ui.GlideRequester;
import com.jalvarix.zeroandroid.ui.components.InputComponents;
import com.jalvarix.zeroandroid.ui.focus.KeyRepeatGate;
import com.jalvarix.zeroandroid.ui.screens.CategoryGlideRequest;
import com.jalvarix.zeroandroid.ui.screens.CategoryGlideState;
import com.jalvarix.zeroandroid.ui.screens.FocusLocation;
import com.jalvarix.zeroandroid.ui.screens.FocusSection;
import com.jalvarix.zeroandroid.ui.screens.FocusTarget;
import com.jalvarix.zeroandroid.ui.screens.GlideDestination;
import com.jalvarix.zeroandroid.ui.screens.LiveCategoryLocals;
import com.jalvarix.zeroandroid.ui.screens.LiveKeyEventsKt;
import com.jalvarix.zeroandroid.ui.screens.LiveLoadedRenderCategoryActions;
import com.jalvarix.zeroandroid.ui.screens.LiveViewModel;
import com.jalvarix.zeroandroid.ui.screens.ScreenState2;
import com.jalvarix.zeroandroid.ui.screens.ScreenCallback;
import com.jalvarix.zeroandroid.ui.focus.FocusRecoveryRegistry;
import androidx.compose.ui.geometry.Rect;
import keyinput.Constants;
import keyinput.KeyActions;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.flow.Flow;
import androidx.room.CoroutinesRoom;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks selected by {@code kind}: kind 0 builds the combined watch-state flow,
 * the other kinds handle key events of the live and picker screens.
 */
public final class KeyEventLambda implements Function1 {
    /**
     * Selects the branch in invoke; 0 to 4 have dedicated handlers and any other value falls
     * through to the vertical-move handler.
     */
    public final int kind;
    /**
     * The four argument slots carry different types per kind; each handler casts them to what it
     * expects, so a mismatched constructor call fails with a ClassCastException at invoke time,
     * not at construction.
     */
    public final Object argB;
    public final Object argC;
    public final Object argD;
    public final Object argE;

    public KeyEventLambda(Object argB, Object argC, Object argD, Object argE, int kind) {
        this.kind = kind;
        this.argB = argB;
        this.argC = argC;
        this.argD = argD;
        this.argE = argE;
    }

    /**
     * Kind 0 layout: ids in argB, extras in argC, repository in argD and name in argE, matching
     * the casts in combineWatchFlows.
     */
    public KeyEventLambda(List ids, SourcesRepository repository, String name, List extras) {
        kind = 0;
        this.argB = ids;
        this.argD = repository;
        this.argE = name;
        this.argC = extras;
    }

    /**
     * Kind 3 layout: registry in argB, onKey in argC, onSelect in argD and focus key in argE,
     * matching the casts in handleCategoryChip.
     */
    public KeyEventLambda(FocusRecoveryRegistry registry, String focusKey, Function0 onKey, Function0 onSelect) {
        kind = 3;
        this.argB = registry;
        this.argE = focusKey;
        this.argC = onKey;
        this.argD = onSelect;
    }

    @Override
    public Object invoke(Object arg) {
        return switch (kind) {
            // The argument is used as the shared first query parameter for every per-id query.
            case 0 -> combineWatchFlows((String) arg);
            case 1 -> handleDismissKey(((androidx.compose.ui.input.key.KeyEvent) arg).getNativeKeyEvent());
            case 2 -> handleDigitPicker(((androidx.compose.ui.input.key.KeyEvent) arg).getNativeKeyEvent());
            case 3 -> handleCategoryChip(((androidx.compose.ui.input.key.KeyEvent) arg).getNativeKeyEvent());
            case 4 -> handleCategoryGlide(((androidx.compose.ui.input.key.KeyEvent) arg).getNativeKeyEvent());
            default -> handleVerticalMove(((androidx.compose.ui.input.key.KeyEvent) arg).getNativeKeyEvent());
        };
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object combineWatchFlows(String s) {
        Iterable iterable = (List) argB;
        SourcesRepository repository = (SourcesRepository) argD;
        // Presizes the list to the ids' size, or to 10 when the iterable does not expose a size.
        ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (String id : (Iterable<String>) iterable) {
            WatchedStatesDao watchedStates = (WatchedStatesDao) repository.watchedStatesDao;
            // For each id, one Room flow is tied to the watched_states table and another to
            // continue_watching, so each re-emits when its own table changes; the two are then
            // joined with a transform into a per-id CombinedFlow.
            Flow watchedFlow = CoroutinesRoom.createFlow(watchedStates.database, false,
                    new String[]{"watched_states"}, new WatchedStatesQuery(s, id, watchedStates, 2));
            ContinueWatchingDao continueWatching = (ContinueWatchingDao) repository.continueWatchingDao;
            Flow continueFlow = CoroutinesRoom.createFlow(continueWatching.database, false,
                    new String[]{"continue_watching"}, new ContinueWatchingQuery(s, id, continueWatching, 3));
            SourceFlowTransform transform = new SourceFlowTransform(3, null);
            list.add(new CombinedFlow(watchedFlow, continueFlow, transform, 10));
        }
        String name = (String) argE;
        List extras = (List) argC;
        Flow[] flows = (Flow[]) CollectionsKt.toList(list).toArray(new Flow[0]);
        // All per-id flows are wrapped, together with the name and extras, into one outer
        // CombinedFlow; an empty id list yields an empty Flow array.
        return new CombinedFlow(flows, name, extras, 6);
    }

    private Object handleDismissKey(KeyEvent event) {
        boolean handled = true;
        // Only a key-down of a key that matches the dismiss action closes input; every other event
        // reports false so it can propagate.
        if (Constants.type(event) == 2
                && KeyActions.matches(Constants.key(event.getKeyCode()), KeyActions.dismiss)) {
            InputComponents.dismissInput((androidx.compose.ui.platform.SoftwareKeyboardController) argB,
                    (androidx.compose.runtime.MutableState) argC, (androidx.compose.runtime.MutableState) argD,
                    (androidx.compose.ui.focus.FocusRequester) argE);
        } else {
            handled = false;
        }
        return handled;
    }

    private Object handleDigitPicker(KeyEvent event) {
        boolean handled = true;
        // The digit-picker slots are: argB the selection callback, argC the current selection
        // (null when none), argD an optional cancel callback and argE the confirm callback.
        Function0 confirm = (Function0) argE;
        Integer selected = (Integer) argC;
        Function1 onSelect = (Function1) argB;
        Boolean result;
        if (Constants.type(event) == 2) {
            long key = Constants.key(event.getKeyCode());
            if (KeyActions.matches(key, KeyActions.directionUp)) {
                // wraps the selection into 0..9
                int next = ((selected != null ? selected.intValue() : -1) + 1) % 10;
                // This adds 10 only when next is negative, giving a floor modulo into 0..9. Up
                // from 9 gives (9+1)%10 = 0; up from null starts at -1 and gives 0.
                onSelect.invoke(next + (((next ^ 0xa) & (-next | next)) >> 31 & 0xa));
            } else if (KeyActions.matches(key, KeyActions.directionDown)) {
                // Down from null starts at 10 and gives 9. Down from 0 gives -1 % 10 = -1, which
                // the correction on the next line turns into 9.
                int next = ((selected != null ? selected.intValue() : 10) - 1) % 10;
                onSelect.invoke(next + (((next ^ 0xa) & (-next | next)) >> 31 & 0xa));
            } else if (!KeyActions.matches(key, KeyActions.center) && !KeyActions.matches(key, KeyActions.enter)
                    && !KeyActions.matches(key, KeyActions.numPadEnter)) {
                // Any key that is not up, down, center, enter or numpad enter is tried as a digit;
                // a digit selects and confirms immediately, and anything else is left unhandled.
                Integer digit = InputComponents.digitForKey(key);
                if (digit != null) {
                    onSelect.invoke(digit);
                    confirm.invoke();
                } else {
                    handled = false;
                }
            } else if (event.getRepeatCount() == 0) {
                Function0 cancel;
                // With nothing selected, cancel wins when a cancel callback exists; otherwise 0 is
                // selected before confirming, so confirm always runs with a value.
                if (selected == null && (cancel = (Function0) argD) != null) {
                    cancel.invoke();
                } else {
                    if (selected == null) {
                        onSelect.invoke(0);
                    }
                    confirm.invoke();
                }
            }
            result = handled;
        } else {
            // key-up of a handled key is consumed too
            long key = Constants.key(event.getKeyCode());
            // The key-up result mirrors the key-down rules: true for up, down, the confirm keys
            // and digits, false otherwise.
            result = !KeyActions.matches(key, KeyActions.directionUp) && !KeyActions.matches(key, KeyActions.directionDown)
                    && !KeyActions.matches(key, KeyActions.center) && !KeyActions.matches(key, KeyActions.enter)
                    && !KeyActions.matches(key, KeyActions.numPadEnter)
                    && InputComponents.digitForKey(key) == null ? false : handled;
        }
        return result;
    }

    private Object handleCategoryChip(KeyEvent event) {
        FocusRecoveryRegistry registry = (FocusRecoveryRegistry) argB;
        String focusKey = (String) argE;
        Function0 onKey = (Function0) argC;
        Function0 onSelect = (Function0) argD;
        // Focus handling is delegated with a fixed chip tag, and onSelect is wrapped in a kind-6
        // ScreenCallback.
        return LiveKeyEventsKt.handleFocusKey(event, registry, focusKey, "category-finder-chip", onKey,
                new ScreenCallback(6, onSelect));
    }

    private Object handleCategoryGlide(KeyEvent event) {
        ScreenState2 state = (ScreenState2) argB;
        CategoryGlideState glide = (CategoryGlideState) argC;
        LiveViewModel model = (LiveViewModel) argD;
        LiveLoadedRenderCategoryActions actions = (LiveLoadedRenderCategoryActions) argE;
        boolean desktopViewEnabled = state.getConfig().getDesktopViewEnabled();
        int hasTarget = (glide != null ? glide.target() : null) != null ? 1 : 0;
        int keyDown = Constants.type(event) == 2 ? 1 : 0;
        int repeatCount = event.getRepeatCount();
        FocusLocation location = model.currentFocus();
        int inCategories = (location != null ? location.section : null) == FocusSection.CATEGORIES ? 1 : 0;
        androidx.compose.runtime.ProvidableCompositionLocal glideLocal = LiveCategoryLocals.glideLocal;
        // A category glide starts only in desktop view, when a glide target exists, on the first
        // key-down press, and while focus is outside the categories section.
        if (desktopViewEnabled && hasTarget != 0 && keyDown != 0 && repeatCount == 0 && inCategories == 0) {
            // Any running glide is stopped before the state is rewritten, and this happens even
            // when the glide is disabled.
            actions.getStopCategoryGlide().invoke();
            if (glide != null && glide.target() != null && glide.enabled) {
                GlideDestination destination = GlideDestination.LIVE_CATEGORIES;
                // The request is marked pending toward the live categories, and lastRequest is
                // cleared so the new request is not treated as a repeat.
                glide.pending = true;
                glide.destination = destination;
                glide.lastRequest = null;
                GlideRequester requester = glide.requester;
                Rect bounds = (Rect) glide.boundsProvider.invoke();
                // When the bounds provider returns null, null is sent in place of a request.
                requester.send(bounds != null ? new CategoryGlideRequest(bounds, true, true) : null);
            }
        }
        // This handler never consumes the event; it always returns Unit.
        return Unit.INSTANCE;
    }

    private Object handleVerticalMove(KeyEvent event) {
        Object target = null;
        Boolean result;
        if (Constants.type(event) == 2) {
            long key = Constants.key(event.getKeyCode());
            long up = KeyActions.directionUp;
            if (KeyActions.matches(key, up)) {
                // argB is the target for up and argC the target for down; a missing target for the
                // pressed direction leaves the event unconsumed.
                target = (FocusTarget) argB;
            } else if (KeyActions.matches(key, KeyActions.directionDown)) {
                target = (FocusTarget) argC;
            }
            if (target == null) {
                result = Boolean.FALSE;
            } else {
                long pressed = Constants.key(event.getKeyCode());
                int direction = KeyActions.matches(pressed, up) ? KeyEvent.KEYCODE_DPAD_UP
                        : KeyActions.matches(pressed, KeyActions.directionDown) ? KeyEvent.KEYCODE_DPAD_DOWN
                        : Integer.MIN_VALUE;
                // The repeat gate is asked first with the DPAD code and the current uptime; when
                // it consumes the press, the event is reported handled without moving focus.
                // Otherwise the argE callback decides, with the target as its argument.
                result = ((KeyRepeatGate) argD).consume(direction, SystemClock.uptimeMillis())
                        ? Boolean.TRUE : (Boolean) ((Function1) argE).invoke(target);
            }
        } else {
            result = Boolean.FALSE;
        }
        return result;
    }
}
