/*
 * Packs many small UI callbacks into one no-argument function. caseIndex picks the action, and
 * arg1 and arg2 are cast to whatever that case needs, so pairing an index with wrongly typed
 * arguments fails with ClassCastException on invoke. Most cases return Unit. Cases 0 and 17 return
 * Boolean.TRUE, while 6, 7 and 23 return a loaded value, a list and a string. Indexes 8, 10, 12,
 * 14, 15, 16, 19 and the default simply pass arg2 to arg1 as a Function1.
 */
package com.jalvarix.zeroandroid.ui.screens;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ScreenLambda2 implements kotlin.jvm.functions.Function0 {
    public final int caseIndex;
    public final Object arg1;
    public final Object arg2;

    public ScreenLambda2(int index, Object first, Object second) {
        this.caseIndex = index;
        this.arg1 = first;
        this.arg2 = second;
    }

    @Override
    public final Object invoke() {
        int index = this.caseIndex;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object second = this.arg2;
        Object first = this.arg1;
        switch (index) {
            case 0: {
                com.jalvarix.zeroandroid.ui.screens.ScreenHolder ky = (com.jalvarix.zeroandroid.ui.screens.ScreenHolder) first;
                com.jalvarix.zeroandroid.ui.screens.ViewMode cz = (com.jalvarix.zeroandroid.ui.screens.ViewMode) second;
                kotlinx.coroutines.CoroutineScope marker = PlayerScreenKt.sharedState;
                ((kotlin.jvm.functions.Function0) ky.actions.onSelect).invoke();
                // onSelect has already run by this point; the mode change follows, and the case
                // reports the event as handled by returning TRUE rather than Unit.
                ky.modeController.onModeChange.invoke(cz);
                return Boolean.TRUE;
            }
            // Forwards the mode to the given function; unlike case 0, it triggers no selection and
            // returns Unit.
            case 1: {
                kotlin.jvm.functions.Function1 action = (kotlin.jvm.functions.Function1) first;
                com.jalvarix.zeroandroid.ui.screens.ViewMode cz = (com.jalvarix.zeroandroid.ui.screens.ViewMode) second;
                kotlinx.coroutines.CoroutineScope marker = PlayerScreenKt.sharedState;
                action.invoke(cz);
                return unit;
            }
            case 2: {
                com.jalvarix.zeroandroid.ui.screens.ControlsHolder el = (com.jalvarix.zeroandroid.ui.screens.ControlsHolder) first;
                com.jalvarix.zeroandroid.ui.screens.RemoteState ym = (com.jalvarix.zeroandroid.ui.screens.RemoteState) second;
                kotlinx.coroutines.CoroutineScope marker = PlayerScreenKt.sharedState;
                // Nothing fires while isLocked returns true. Otherwise the checks run in a fixed
                // priority: playing, paused, buffering, ended, error. Only the first true check
                // fires, so a state that is both paused and buffering calls onPaused, and onIdle
                // runs when none match.
                if (!((Boolean) el.isLocked.invoke()).booleanValue()) {
                    if (ym.isPlaying()) {
                        el.onPlaying.invoke();
                    } else if (ym.isPaused()) {
                        el.onPaused.invoke();
                    } else if (ym.isBuffering()) {
                        el.onBuffering.invoke();
                    } else if (ym.isEnded()) {
                        el.onEnded.invoke();
                    } else if (ym.hasError()) {
                        el.onError.invoke();
                    } else {
                        el.onIdle.invoke();
                    }
                }
                return unit;
            }
            case 3: {
                com.jalvarix.zeroandroid.ui.screens.RemoteState ym = (com.jalvarix.zeroandroid.ui.screens.RemoteState) first;
                String s = (String) second;
                kotlinx.coroutines.CoroutineScope marker = PlayerScreenKt.sharedState;
                // Writes the plain text field of overlay directly; no state holder is involved
                // here.
                ym.overlay.text = s;
                return unit;
            }
            case 4: {
                kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) first;
                com.jalvarix.zeroandroid.ui.lights.LightsState lightsState = (com.jalvarix.zeroandroid.ui.lights.LightsState) second;
                com.jalvarix.zeroandroid.ui.screens.MappingLambda mapper = new com.jalvarix.zeroandroid.ui.screens.MappingLambda(17);
                kotlinx.coroutines.CoroutineScope marker = PlayerScreenKt.sharedState;
                // A fresh MappingLambda(17) and LightsCoroutine are built on every invocation.
                kotlinx.coroutines.d0.A(scope, null, null, new com.jalvarix.zeroandroid.ui.screens.LightsCoroutine(lightsState, mapper, null), 3);
                return unit;
            }
            case 5: {
                com.jalvarix.zeroandroid.ui.screens.SubtitleHolder ny = (com.jalvarix.zeroandroid.ui.screens.SubtitleHolder) first;
                app.data.model.SubtitleSource track = (app.data.model.SubtitleSource) second;
                // Acts as a toggle: when subtitles are enabled, the given track is ignored and
                // onDisable runs; otherwise the track is selected.
                if (((Boolean) ny.isEnabled.invoke()).booleanValue()) {
                    ny.onDisable.invoke();
                } else {
                    ny.select(track);
                }
                return unit;
            }
            case 6:
                // Returns whatever load produces, unchanged.
                return ((com.jalvarix.zeroandroid.data.sports.SportsRepository) first).load((com.jalvarix.zeroandroid.data.sports.SportsQuery) second);
            case 7: {
                com.jalvarix.zeroandroid.ui.screens.ProfileLinks bl = (com.jalvarix.zeroandroid.ui.screens.ProfileLinks) first;
                Iterable iterable = (List) second;
                // The offset is turned into milliseconds only for this test. Zero or a negative
                // value returns the incoming list as the same instance, untouched.
                if (bl.settings.offsetSeconds() * 1000L > 0L) {
                    ArrayList list = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    Iterator<com.jalvarix.zeroandroid.data.sports.SportsEventEntry> iterator = ((Iterable<com.jalvarix.zeroandroid.data.sports.SportsEventEntry>) iterable).iterator();
                    while (iterator.hasNext()) {
                        com.jalvarix.zeroandroid.data.sports.SportsEventEntry entry = iterator.next();
                        // Looks up a stored time under "legacy:" plus the event id, e.g.
                        // "legacy:42" for id 42; a missing key yields null, which is copied into
                        // the entry as is.
                        Object obj = ((Map) bl.legacyTimes.getValue()).get("legacy:" + entry.event.id);
                        // Each entry is copied with its event and teamId kept and only the third
                        // field replaced, so the new list keeps the input order and length.
                        list.add(entry.copy(entry.event, entry.teamId, (Long) obj));
                    }
                    iterable = list;
                }
                return iterable;
            }
            case 8:
                ((kotlin.jvm.functions.Function1) first).invoke((Integer) second);
                return unit;
            case 9: {
                com.jalvarix.zeroandroid.ui.screens.FocusStateHolder ax = (com.jalvarix.zeroandroid.ui.screens.FocusStateHolder) first;
                androidx.compose.runtime.MutableState d2 = (androidx.compose.runtime.MutableState) second;
                // Exactly one of the two flags is set to true, depending on ownsFocus; the two
                // checks never both pass.
                if (ax.ownsFocus) {
                    ax.focusRequested.setValue(Boolean.TRUE);
                }
                if (!ax.ownsFocus) {
                    d2.setValue(Boolean.TRUE);
                }
                return unit;
            }
            case 10:
                ((kotlin.jvm.functions.Function1) first).invoke((com.jalvarix.zeroandroid.ui.screens.MenuChoice) second);
                return unit;
            // Stores the value in the state holder passed as arg2, replacing any previous value.
            case 11: {
                com.jalvarix.zeroandroid.ui.screens.FilterValue t = (com.jalvarix.zeroandroid.ui.screens.FilterValue) first;
                ((androidx.compose.runtime.MutableState) second).setValue(t);
                return unit;
            }
            case 12:
                ((kotlin.jvm.functions.Function1) first).invoke((com.jalvarix.zeroandroid.data.settings.StartupChannelMode) second);
                return unit;
            case 13: {
                com.jalvarix.zeroandroid.ui.screens.FieldState xd = (com.jalvarix.zeroandroid.ui.screens.FieldState) first;
                androidx.compose.runtime.MutableState d2 = (androidx.compose.runtime.MutableState) second;
                String c2 = xd.text;
                // A null text is stored as an empty string, so this case never puts null into the
                // state.
                d2.setValue(c2 != null ? c2 : "");
                return unit;
            }
            case 14:
                ((kotlin.jvm.functions.Function1) first).invoke((com.jalvarix.zeroandroid.data.settings.PreferredLanguage) second);
                return unit;
            case 15:
                ((kotlin.jvm.functions.Function1) first).invoke((h7.e_2) second);
                return unit;
            case 16:
                ((kotlin.jvm.functions.Function1) first).invoke((h7.b_2) second);
                return unit;
            case 17: {
                com.jalvarix.zeroandroid.ui.screens.ActionHolder yd = (com.jalvarix.zeroandroid.ui.screens.ActionHolder) first;
                androidx.compose.runtime.MutableState d2 = (androidx.compose.runtime.MutableState) second;
                Boolean b1 = Boolean.TRUE;
                // The state is set to true before onConfirm runs, and the same TRUE object is
                // returned.
                d2.setValue(b1);
                ((kotlin.jvm.functions.Function0) yd.onConfirm).invoke();
                return b1;
            }
            case 18: {
                com.jalvarix.zeroandroid.data.entitlements.EntitlementUpdater updater = (com.jalvarix.zeroandroid.data.entitlements.EntitlementUpdater) first;
                kotlin.jvm.functions.Function0 supplier = (kotlin.jvm.functions.Function0) second;
                // The update is issued before the supplier runs.
                updater.update(new com.jalvarix.zeroandroid.data.db.DbAction(21));
                supplier.invoke();
                return unit;
            }
            case 19:
                ((kotlin.jvm.functions.Function1) first).invoke((com.jalvarix.zeroandroid.data.profiles.ProfileDefaults) second);
                return unit;
            case 20: {
                com.jalvarix.zeroandroid.ui.screens.ProfileState ve = (com.jalvarix.zeroandroid.ui.screens.ProfileState) first;
                String a3 = ((com.jalvarix.zeroandroid.data.profiles.ProfileName) second).value;
                // Cases 20 and 21 unwrap the value class and write only its string into the
                // matching holder.
                ve.name.setValue(a3);
                return unit;
            }
            case 21: {
                com.jalvarix.zeroandroid.ui.screens.ProfileState ve = (com.jalvarix.zeroandroid.ui.screens.ProfileState) first;
                String a3 = ((com.jalvarix.zeroandroid.data.profiles.ProfileLabel) second).value;
                ve.label.setValue(a3);
                return unit;
            }
            case 22: {
                com.jalvarix.zeroandroid.ui.screens.ProfileSlot or1 = (com.jalvarix.zeroandroid.ui.screens.ProfileSlot) first;
                com.jalvarix.zeroandroid.ui.screens.ProfileEntry pr1 = (com.jalvarix.zeroandroid.ui.screens.ProfileEntry) second;
                // Compared by reference: activeEntry is cleared only when it holds this very
                // entry, but onClose runs in every case.
                if ((com.jalvarix.zeroandroid.ui.screens.ProfileEntry) or1.activeEntry.getValue() == pr1) {
                    or1.activeEntry.setValue(null);
                }
                pr1.onClose.invoke();
                return unit;
            }
            // Builds descriptive text of the form profiles-flow entry=... page=..., using each
            // object's toString, so a null prints as null.
            case 23: {
                com.jalvarix.zeroandroid.ui.screens.FlowEntry qg = (com.jalvarix.zeroandroid.ui.screens.FlowEntry) first;
                com.jalvarix.zeroandroid.ui.screens.PageState uh = (com.jalvarix.zeroandroid.ui.screens.PageState) second;
                return "profiles-flow entry=" + qg + " page=" + uh;
            }
            case 24: {
                com.jalvarix.zeroandroid.ui.screens.ProfileSelection tf = (com.jalvarix.zeroandroid.ui.screens.ProfileSelection) first;
                androidx.compose.runtime.MutableState d2 = (androidx.compose.runtime.MutableState) second;
                // A pinned selection survives; otherwise the state is cleared to null.
                if (!tf.pinned) {
                    d2.setValue(null);
                }
                return unit;
            }
            case 25: {
                com.jalvarix.zeroandroid.ui.screens.ProfileDismissHolder pf = (com.jalvarix.zeroandroid.ui.screens.ProfileDismissHolder) first;
                ((androidx.compose.runtime.MutableState) second).setValue(null);
                // The state is cleared before onDismiss runs.
                pf.onDismiss.invoke();
                return unit;
            }
            // Stores the profile object itself as the new state value.
            case 26: {
                com.jalvarix.zeroandroid.data.profiles.Profile d2 = (com.jalvarix.zeroandroid.data.profiles.Profile) first;
                ((androidx.compose.runtime.MutableState) second).setValue(d2);
                return unit;
            }
            // Wraps the current profile in a new ProfileSelection with a null second argument and
            // stores it.
            case 27: {
                com.jalvarix.zeroandroid.ui.screens.ProfileState ve = (com.jalvarix.zeroandroid.ui.screens.ProfileState) first;
                ((androidx.compose.runtime.MutableState) second).setValue(new com.jalvarix.zeroandroid.ui.screens.ProfileSelection(ve.currentProfile(), null));
                return unit;
            }
            case 28: {
                com.jalvarix.zeroandroid.ui.screens.ToggleState pg = (com.jalvarix.zeroandroid.ui.screens.ToggleState) first;
                kotlin.jvm.functions.Function1 action = (kotlin.jvm.functions.Function1) second;
                // Nothing happens while disabled; otherwise the action receives the inverse of
                // checked, e.g. checked true sends false.
                if (!pg.disabled) {
                    action.invoke(Boolean.valueOf(!pg.checked));
                }
                return unit;
            }
            // Reached for index 29 and for any other value not listed above.
            default:
                ((kotlin.jvm.functions.Function1) first).invoke((com.jalvarix.zeroandroid.data.settings.ProgramReminderDueAction) second);
                return unit;
        }
    }
}
