package com.jalvarix.zeroandroid.ui.screens

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusRequester
import com.jalvarix.zeroandroid.data.StoreListing
import com.jalvarix.zeroandroid.data.profiles.Profile
import com.jalvarix.zeroandroid.data.settings.MenuAction
import com.jalvarix.zeroandroid.data.sync.SyncProvider
import com.jalvarix.zeroandroid.data.sync.SyncSelection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

// The types ScreenActionLambda's kinds take and build, with the members they call.

/** The profile dialog open for [profile] (kind 0). */
class ProfileDialog(val profile: Profile)

/** The dialog for the profile [id] among [profiles], as they were when it opened (kind 1). */
class ProfileIdDialog(val profiles: List<Profile>, val id: String)

/** The route of a navigation entry. */
fun entryRoute(entry: NavEntry): String = entry.route

/** Goes to [route]: [target] takes it, and the entry waiting in [current] is done. */
fun navigateToEntry(current: MutableState<Any?>, target: MutableState<Any?>, route: String) {
    target.value = route
    current.value = null
}

/** The settings screen's model: [host] takes its edits. */
class SettingsScreenModel(val host: Any)

/** What takes the settings screen's edits. */
class SettingsHost(private val handler: (Any?) -> Unit) {
    fun onAction(action: Any?) = handler(action)
}

/** A settings edit (kinds 10 to 12: a preset, an option, the up / down key mode): hands [value] to the model's host. */
class SettingsEditLambda(@Suppress("unused") private val kind: Int, private val model: SettingsScreenModel, val value: Any?) : () -> Any? {
    override fun invoke(): Any? = (model.host as SettingsHost).onAction(value)
}

/** An entry of the settings menu, under its [key]. */
class MenuEntry(val key: String)

/** A menu edit: [action] on [entry]. */
class MenuEditLambda(@Suppress("unused") private val kind: Int, val entry: MenuEntry, val action: MenuAction) : () -> Any? {
    override fun invoke(): Any? = entry.key to action
}

/** The guide's tabs. */
enum class ContentTab { CHANNELS, PROGRAMS }

/** What a guide selection points at. */
class ContentSelection(val target: Any?)

/** Builds the routes under [prefix]. */
class RouteFactory(private val prefix: String) {
    fun create(id: String): String = prefix + id
}

/** The sync selection being edited. */
class SyncSelectionModel(initial: SyncSelection) {
    val selection = mutableStateOf(initial)

    fun update(selection: SyncSelection) {
        this.selection.value = selection
    }
}

/** Commits a sync selection through [onCommit]. */
class SyncSelectionController(private val onCommit: (SyncSelection) -> Unit) {
    fun commit(selection: SyncSelection, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) = onCommit(selection)
}

/** Picks [provider]: [picked] holds it, and the picker in [open] closes. */
fun selectSyncProvider(open: MutableState<Any?>, picked: MutableState<Any?>, provider: SyncProvider) {
    picked.value = provider
    open.value = false
}

/** The track picker: the id of the track chosen, if any. */
class TrackPickerState(val selectedId: String?)

/** A screen's two sections and its indexed rows, to put focus in. */
class SectionFocus(val primary: FocusRequester, val secondary: FocusRequester, private val rows: List<FocusRequester>) {
    fun focus(requester: FocusRequester) = requester.requestFocus()

    fun focusIndex(index: Int) {
        rows.getOrNull(index)?.requestFocus()
    }
}

/** An item waiting for an action, by [id]. */
class PendingItem(val id: String)

/**
 * The actions on an item: [pendingItem] is the one waiting; launchAction runs a job in [scope],
 * then its follow-up; [action] does the work, given the item's id and a value.
 */
class ItemActionsModel(private val scope: CoroutineScope, val action: suspend (String, Long?) -> Unit) {
    val pendingItem: MutableState<PendingItem?> = mutableStateOf(null)

    fun launchAction(then: () -> Any?, job: suspend (CoroutineScope) -> Unit) {
        scope.launch {
            job(this)
            then()
        }
    }
}

/** The follow-up of an item action (kind 2): the item no longer waits. */
class ItemActionLambda(private val model: ItemActionsModel, @Suppress("unused") private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        model.pendingItem.value = null
        return Unit
    }
}

/** Runs the model's action on the item [id] with [value]. */
class ItemActionJob(private val model: ItemActionsModel, private val id: String, private val value: Long?, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = model.action(id, value)
}

/** Where the sync tour keeps whether its card was dismissed. */
class SyncTourStore(private val context: Context) {
    val lock = Any()

    fun prefs(): SharedPreferences = context.getSharedPreferences("zero_sync_tour", Context.MODE_PRIVATE)
}

/** The TV settings route's state. */
class TvSettingsRouteState(val syncTour: SyncTourStore)

/** The gate dialog: whether it shows, and what it offers. */
class GateDialogState(val visible: Boolean, val offer: Any?)

/** Set once the user was sent to the app store. */
var storeHandoffStarted = false

object TrialScreens {
    /** Opens the app's page in the store; without a store on the device, nothing opens. */
    fun openAppStore(context: Context, listing: StoreListing) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + listing.packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (_: ActivityNotFoundException) {
        }
    }
}

/** A request to the M3U route, under its [token]. */
class M3uRouteRequest(val token: Long)

/** The M3U route: each request's token is consumed once; [handled] once one was. */
class M3uRouteState {
    private val consumed = HashSet<Long>()
    var handled = false

    fun consume(token: Long): Boolean = consumed.add(token)
}
