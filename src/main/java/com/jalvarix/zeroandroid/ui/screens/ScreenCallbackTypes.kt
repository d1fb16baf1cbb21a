package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusEnterExitScope
import androidx.compose.ui.focus.FocusRequester
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.sources.SourceAdded
import com.jalvarix.zeroandroid.data.sources.SourceId
import com.jalvarix.zeroandroid.data.sources.SourceRepository
import com.jalvarix.zeroandroid.data.sports.SportsRepository
import com.jalvarix.zeroandroid.data.sports.SportsRow
import com.jalvarix.zeroandroid.data.sync.SyncEngine
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// The models and steps that ScreenCallbacks' kinds act on.

/** A text being entered at a stage of the set-up flow (kind 0). */
data class EntryEdit(val stage: FlowStage, val text: String)

fun entryForStage(stage: FlowStage, text: String) = EntryEdit(stage, text)

fun withEntryText(entry: EntryEdit, text: String) = entry.copy(text = text)

/** A text the viewer submitted (kind 1). */
data class EntryInput(val text: String)

/** Where a screen keeps what the viewer chose (kinds 1 and 3). */
class ScreenStore(private val onUpdate: (Any?) -> Unit) {
    fun update(value: Any?) = onUpdate(value)
}

/** Keeps [input] as the submitted entry, clears the one being edited, and stores the text when [commit]. */
fun submitEntry(store: ScreenStore, submitted: MutableState<Any?>, editing: MutableState<Any?>, input: EntryInput, commit: Boolean) {
    submitted.value = input
    editing.value = null
    if (commit) store.update(input.text)
}

/** What the sync page does about a running or queued sync (kind 2 hands it on as ActionLambda 27). */
class SyncActionHost(private val cancel: () -> Unit) {
    fun cancelRun() = cancel()
}

class ActionLambda(@Suppress("UNUSED_PARAMETER") kind: Int, private val host: SyncActionHost) : () -> Unit {
    override fun invoke() = host.cancelRun()
}

/** The sync screen's status polling, which stops when the screen goes (kind 14). */
class SyncScreenState {
    var polling: Job? = null
}

/** Turns sync of everything on or off in [engine]'s settings (kind 16, run on the IO dispatcher). */
@Suppress("FunctionName")
fun SyncToggleTask(engine: SyncEngine, enabled: Boolean, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?): suspend CoroutineScope.() -> Unit = {
    engine.store.syncEverything = enabled
}

/** The imports held back while a screen shows (kind 5), by the screen that holds them. */
class ImportHoldState {
    val held = mutableMapOf<ImportHoldOwner, ImportHoldEntry>()

    fun release(owner: ImportHoldOwner, entry: ImportHoldEntry) {
        if (held[owner] == entry) held.remove(owner)
        entry.onRelease()
    }
}

class ImportHoldEntry(val onRelease: () -> Unit)

/** Runs [action] as focus enters (kind 6). */
class InvokeLambda(@Suppress("UNUSED_PARAMETER") kind: Int, private val action: () -> Any?) : (FocusEnterExitScope) -> Unit {
    override fun invoke(scope: FocusEnterExitScope) {
        action()
    }
}

/** A focusable list: which index has focus (kind 7). */
class FocusListState {
    var focusedIndex = -1
}

/** Item [index] of a list: focusing it notes the index and tells [onFocused]. */
class FocusListItem(
    val index: Int,
    val requester: FocusRequester,
    private val listState: FocusListState,
    private val onFocused: (Any?) -> Any?,
    @Suppress("UNUSED_PARAMETER") flags: Int,
) {
    fun focus() {
        listState.focusedIndex = index
        onFocused(index)
    }
}

/** Sets the sports search text in [repository] (kind 8). */
class SportsQueryUpdate(
    private val repository: SportsRepository,
    private val text: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repository.query.value = text
    }
}

/** What a key on a list item does (kind 11): down activates [KeyHandlerAction]s, right goes to [owner]. */
class KeyHandlerState(val owner: FocusRequester) {
    var activated: KeyHandlerAction? = null

    fun activate(action: KeyHandlerAction) {
        activated = action
        action.run()
    }
}

class KeyHandlerAction(val run: () -> Unit)

fun handleSecondaryKey(owner: FocusRequester) = requestFocusSafely(owner)

/** A row picked in a sports section, with the label of the pair beside it (kind 12). */
data class SportsSelection(val row: SportsRow, val detail: Any?, val label: String?, val sectionKey: String)

enum class NavButton { Back }

/** Notes which nav button has focus, and scrolls back to the top as one gains it (kind 13). */
fun handleNavFocus(scope: CoroutineScope, focused: MutableState<Any?>, scroll: ScrollState, button: NavButton, isFocused: Boolean) {
    if (isFocused) {
        focused.value = button
        scope.launch { scroll.animateScrollTo(0) }
    } else if (focused.value == button) {
        focused.value = null
    }
}

/** Opens [item] of [items]: its action from [actions], noted in [opened] (kind 17). */
fun openItem(actions: Map<Any?, Any?>, opened: MutableState<Any?>, items: State<List<String>>, item: String): Any? {
    if (item !in items.value) return null
    opened.value = item
    @Suppress("UNCHECKED_CAST")
    return (actions[item] as? () -> Any?)?.invoke()
}

/** Where a screen registers a callback while it shows (kind 18). */
class RegistrationHost {
    var registered: Any? = null
}

class CallbackLambda(@Suppress("UNUSED_PARAMETER") kind: Int, private val host: RegistrationHost, private val state: MutableState<Any?>) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        host.registered = value
        state.value = value
    }
}

/** A playlist the onboarding imports; with [awaitsCompletion] its task ends when the import has (kind 4). */
data class PlaylistImport(val name: String, val url: String, val awaitsCompletion: Boolean)

fun importTitle(playlist: PlaylistImport) = playlist.name

/** Counts the playlists before the import. */
class PlaylistImportPrepare(
    private val count: Ref.IntRef,
    private val sources: SourceRepository,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(payload: Any?) {
        count.element = sources.refreshSnapshot().size
    }
}

/** Adds the playlist; its result goes to [result] and its id to [added], and [done] completes. */
class PlaylistImportRun(
    private val result: AtomicReference<Any?>,
    private val done: CompletableDeferred<Unit>,
    private val added: AtomicReference<Any?>,
    private val sources: SourceRepository,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(payload: Any?) {
        val playlist = payload as PlaylistImport
        val outcome = runCatching { sources.addM3uSource(playlist.name, playlist.url) }
        result.set(outcome)
        added.set(outcome.getOrNull()?.sourceId)
        done.complete(Unit)
    }
}

/** Waits for the import (when it waits), and fails the task when it failed or added no playlist. */
class PlaylistImportComplete(
    private val count: Ref.IntRef,
    private val sources: SourceRepository,
    private val playlist: PlaylistImport,
    private val added: AtomicReference<Any?>,
    private val done: CompletableDeferred<Unit>,
    private val result: AtomicReference<Any?>,
    @Suppress("UNUSED_PARAMETER") container: AppContainer,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(payload: Any?) {
        if (playlist.awaitsCompletion) done.await()
        (result.get() as Result<*>?)?.getOrThrow()
        check(added.get() != null && sources.refreshSnapshot().size > count.element) { "${playlist.name} was not added" }
    }
}

/** The M3U form: the playlist it edits and its name (the else kind). */
data class M3uImportForm(val sourceId: SourceId?, val name: String?)
