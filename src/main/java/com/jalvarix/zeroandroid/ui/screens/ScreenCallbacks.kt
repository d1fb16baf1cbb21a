/*
 * Implements one function object whose behaviour is set by an integer case fixed at construction.
 * Screens use this single class for text entry, sync settings, playlist import, focus and key
 * handling, sports selection, next-item opening and source picking. Each case casts the three
 * stored fields and the argument to the types it needs. Constructor arguments that do not match
 * the case cause a ClassCastException when the object is invoked. Most cases return Unit; the
 * others return a dispose handle, a Boolean, a delegated call's result or null.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.onboarding.OnboardingKind
import com.jalvarix.zeroandroid.data.onboarding.OnboardingTask
import com.jalvarix.zeroandroid.data.sources.SourceId
import com.jalvarix.zeroandroid.data.sources.SourcePick
import com.jalvarix.zeroandroid.data.sports.SportsItem
import com.jalvarix.zeroandroid.data.sports.SportsRepository
import com.jalvarix.zeroandroid.data.sports.SportsRow
import com.jalvarix.zeroandroid.data.sports.SportsSection
import com.jalvarix.zeroandroid.data.sync.SyncCategory
import com.jalvarix.zeroandroid.data.sync.SyncEngine
import com.jalvarix.zeroandroid.data.sync.SyncSettings
import com.jalvarix.zeroandroid.data.sync.SyncStatus
import com.jalvarix.zeroandroid.data.sync.SyncStatusQueued
import com.jalvarix.zeroandroid.data.sync.SyncStatusRunning
import com.jalvarix.zeroandroid.ui.lights.DisposeLambda
import com.jalvarix.zeroandroid.ui.m3u.M3uImportState
import java.time.Instant
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Callbacks shared by several screens; [caseId] selects which one runs. */
@Suppress("UNCHECKED_CAST")
class ScreenCallbacks : (Any?) -> Any? {
    /**
     * Picks the branch in invoke; any value outside 0 to 19 runs the source-picking branch.
     */
    val caseId: Int
    val captured: Any?
    val payload: Any?
    val extra: Any?

    constructor(payload: MutableState<*>, extra: MutableState<*>, captured: Map<*, *>) {
        // The map constructor always selects case 17, with the list state in payload and the
        // target state in extra.
        caseId = 17
        this.payload = payload
        this.captured = captured
        this.extra = extra
    }

    /**
     * Differs from the next constructor only in argument order and in requiring payload to be a
     * MutableState.
     */
    constructor(captured: Any?, payload: MutableState<*>, extra: Any?, caseId: Int) {
        this.caseId = caseId
        this.captured = captured
        this.payload = payload
        this.extra = extra
    }

    constructor(captured: Any?, extra: Any?, payload: Any?, caseId: Int) {
        this.caseId = caseId
        this.captured = captured
        this.extra = extra
        this.payload = payload
    }

    /**
     * What captured, payload, extra and v hold differs from case to case, so each branch casts
     * them to its own types.
     */
    override fun invoke(v: Any?): Any? = when (caseId) {
        0 -> {
            val entry = captured as EntryEdit?
            val stage = extra as FlowStage
            val state = payload as MutableState<Any?>
            val text = v as String
            // With no entry being edited, a new entry is built for the stage; otherwise the
            // existing entry takes the new text.
            state.value = if (entry == null) entryForStage(stage, text) else withEntryText(entry, text)
            Unit
        }
        1 -> {
            val store = captured as ScreenStore
            val firstState = payload as MutableState<Any?>
            val secondState = extra as MutableState<Any?>
            val text = v as String
            submitEntry(store, firstState, secondState, EntryInput(text), true)
            Unit
        }
        2 -> {
            val status = captured
            val callback = extra as (Any?) -> Any?
            val host = payload as SyncActionHost
            // The callback gets an action only while sync is running or queued, and null
            // otherwise; the returned handle wraps the same callback.
            callback(if (status is SyncStatusRunning || status is SyncStatusQueued) ActionLambda(27, host) else null)
            DisposeLambda(callback, 8)
        }
        3 -> {
            val store = captured as ScreenStore
            val settings = extra as SyncSettings
            val categories = payload as Set<SyncCategory>
            val category = v as SyncCategory
            // Inverts the tapped category's current enabled flag, so tapping twice restores the
            // original settings.
            store.update(settings.withCategory(category, !settings.isEnabled(category), categories))
            Unit
        }
        4 -> {
            val container = captured as AppContainer
            val pendingState = payload as MutableState<Any?>
            val startedState = extra as MutableState<Boolean>
            val playlist = v as PlaylistImport
            // Clears the pending import before the task is queued.
            pendingState.value = null
            val onboarding = container.onboarding
            val sources = container.sources
            // The same counter, references and completion are handed to several steps of the task,
            // so those steps share them.
            val counter = kotlin.jvm.internal.Ref.IntRef()
            val completion = CompletableDeferred<Unit>()
            // Imports that do not wait for completion are finished right away.
            if (!playlist.awaitsCompletion) {
                completion.complete(Unit)
            }
            val reference = AtomicReference<Any?>(null)
            val reference1 = AtomicReference<Any?>(null)
            onboarding.enqueue(
                OnboardingTask(
                    importTitle(playlist),
                    OnboardingKind.PLAYLIST,
                    playlist,
                    prepare = PlaylistImportPrepare(counter, sources, null),
                    run = PlaylistImportRun(reference, completion, reference1, sources, null),
                    complete = PlaylistImportComplete(counter, sources, playlist, reference1, completion, reference, container, null),
                ),
            )
            // Marks the import as started once enqueue returns, not when the import finishes.
            startedState.value = true
            Unit
        }
        5 -> {
            val owner = captured as ImportHoldOwner
            val holdState = extra as ImportHoldState
            val holdEntry = payload as ImportHoldEntry
            androidx.compose.animation.i_2(owner, holdState, holdEntry, 12)
        }
        6 -> {
            val primaryRequester = captured as FocusRequester?
            val secondaryRequester = extra as FocusRequester?
            val action = payload as (() -> Any?)?
            val properties = v as androidx.compose.ui.focus.FocusProperties
            // Each requester and the action is applied only when non-null; null ones are skipped.
            if (primaryRequester != null) {
                properties.i(primaryRequester)
            }
            if (secondaryRequester != null) {
                properties.g(secondaryRequester)
            }
            if (action != null) {
                properties.f(InvokeLambda(27, action))
            }
            Unit
        }
        7 -> {
            val requester = captured as FocusRequester
            val listState = extra as FocusListState
            val callback = payload as (Any?) -> Any?
            val index = v as Int
            FocusListItem(index, requester, listState, callback, 0)
        }
        8 -> {
            val scope = captured as CoroutineScope
            val state = payload as MutableState<String>
            val repository = extra as SportsRepository
            val text = v as String
            // The text is stored synchronously, and the repository update runs later in the
            // launched coroutine.
            state.value = text
            scope.launch(block = SportsQueryUpdate(repository, text, null))
            Unit
        }
        9 -> {
            val onFocus = captured as (Any?) -> Any?
            val onFocusedWithItem = extra as (Any?) -> Any?
            val item = payload as SportsItem?
            val focus = v as FocusState
            // The focus flag is always reported; the second callback fires only on gaining focus
            // and receives whether an item is present.
            onFocus(focus.isFocused)
            if (focus.isFocused) {
                onFocusedWithItem(item != null)
            }
            Unit
        }
        10 -> {
            val onFocus = captured as (Any?) -> Any?
            val onFocused = extra as () -> Any?
            val focusedState = payload as MutableState<Boolean>
            val focus = v as FocusState
            // Stores and reports every focus change, and runs onFocused only when focus is gained.
            focusedState.value = focus.isFocused
            onFocus(focus.isFocused)
            if (focus.isFocused) {
                onFocused()
            }
            Unit
        }
        11 -> {
            val handler = captured as KeyHandlerState
            val action = extra as KeyHandlerAction
            val pair = payload as ac.k_2<*, *>?
            val keyCode = (v as b1.b_2).a
            // The four recognised key codes return true and are consumed; any other key returns
            // false. The second code calls handleSecondaryKey only when pair is non-null, but it
            // is consumed either way.
            var handled = false
            if (b1.b_2.a(keyCode, b1.b_2.f)) {
                handler.activate(action)
                handled = true
            } else if (b1.b_2.a(keyCode, b1.b_2.h)) {
                if (pair != null) {
                    handleSecondaryKey(handler.owner)
                }
                handled = true
            } else if (b1.b_2.a(keyCode, b1.b_2.e) || b1.b_2.a(keyCode, b1.b_2.g)) {
                handled = true
            }
            handled
        }
        12 -> {
            val onResult = captured as (Any?) -> Any?
            val pair = extra as ac.k_2<*, *>?
            val section = payload as SportsSection
            val row = v as SportsRow
            // The third argument comes from the pair when one is present, else it is null.
            onResult(SportsSelection(row, null, if (pair != null) pair.d() as String? else null, section.key))
            Unit
        }
        13 -> {
            val scope = captured as CoroutineScope
            val state = payload as MutableState<Any?>
            val scroll = extra as androidx.compose.foundation.ScrollState
            val focus = v as FocusState
            // Reports the Back button's focus change, together with the scope, state and scroll
            // state.
            handleNavFocus(scope, state, scroll, NavButton.Back, focus.isFocused)
            Unit
        }
        14 -> {
            val screenState = captured as SyncScreenState
            val scope = extra as CoroutineScope
            val engine = payload as SyncEngine
            androidx.compose.animation.i_2(screenState, scope, engine, 13)
        }
        15 -> {
            val onChange = captured as (Any?) -> Any?
            val settings = extra as SyncSettings
            val categories = payload as Set<SyncCategory>
            // Passes the current time along with the new enabled flag.
            onChange(settings.withEnabled(v as Boolean, categories, Instant.now()))
            Unit
        }
        16 -> {
            val scope = captured as CoroutineScope
            val state = payload as MutableState<Boolean>
            val engine = extra as SyncEngine
            val enabled = v as Boolean
            state.value = enabled
            // The state changes at once, and the engine call runs on the IO dispatcher.
            scope.launch(Dispatchers.IO, block = SyncToggleTask(engine, enabled, null))
            Unit
        }
        17 -> {
            val items = payload as State<List<String>>
            val map = captured as Map<Any?, Any?>
            val state = extra as MutableState<Any?>
            val current = v as String
            // For items [a, b, c] and current b, c is opened. On the last item next is null, so
            // nothing opens and the branch returns null. If current is missing, indexOf gives -1
            // and the first item opens.
            val value = items.value
            // The item after the current one, if any.
            val next = value.getOrNull(items.value.indexOf(current) + 1) as String?
            if (next != null) openItem(map, state, items, next) else null
        }
        18 -> {
            val callback = captured as (Any?) -> Any?
            val host = extra as RegistrationHost
            val state = payload as MutableState<Any?>
            // The callback gets a lambda bound to the host and state, and the returned handle
            // wraps the same callback.
            callback(CallbackLambda(9, host, state))
            DisposeLambda(callback, 12)
        }
        19 -> {
            val categories = captured as Set<SyncCategory>
            val scope = extra as CoroutineScope
            val engine = payload as SyncEngine
            androidx.compose.animation.i_2(categories, scope, engine, 14)
        }
        else -> {
            // Any caseId outside 0 to 19, including negatives, lands here.
            val importState = captured as M3uImportState
            val formState = payload as MutableState<M3uImportForm?>
            val pickerVisible = extra as MutableState<Boolean>
            val pick = v as SourcePick
            val value = formState.value
            // With no form open, the pick is dropped and the form stays null; otherwise the form
            // copy takes the picked source id and name.
            formState.value = if (value != null) value.copy(SourceId(pick.id), pick.name) else null
            // The picker closes and the import state is notified whether or not a form existed.
            pickerVisible.value = false
            importState.onSourcePicked()
            Unit
        }
    }
}
