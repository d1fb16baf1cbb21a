package com.jalvarix.zeroandroid.ui.screens

import android.content.res.Resources
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.db.SourceEntity
import com.jalvarix.zeroandroid.data.sources.SourceKind
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** The fields of the playlist edit form. */
enum class PlaylistField { PLAYLIST_NAME, PLAYLIST_URL }

/** The playlist edit form: the name and address typed so far, for a playlist of [type]. */
data class PlaylistForm(@JvmField val name: String, @JvmField val type: SourceKind, @JvmField val url: String) {
    companion object {
        /**
         * [form] with [name]; the compiled copy's other slots (and [mask], which keeps the form's own
         * value in each) stand for the values the form keeps.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun copyDefault(
            form: PlaylistForm, name: String?, a: Any?, b: Any?, c: Any?, d: Any?, e: Any?, f: Any?,
            g: Any?, h: Any?, i: Any?, j: Any?, k: Any?, l: Any?, mask: Int,
        ): PlaylistForm = form.copy(name = name ?: form.name)
    }
}

object PlaylistForms {
    /** [form] with [field] set to [input]. */
    @JvmStatic
    fun withField(form: PlaylistForm, field: PlaylistField, input: String): PlaylistForm = when (field) {
        PlaylistField.PLAYLIST_NAME -> form.copy(name = input)
        PlaylistField.PLAYLIST_URL -> form.copy(url = input)
    }
}

/** A name edit: the form with the name as it is kept, and the name to rename the playlist to (null when it is unchanged). */
class FieldUpdate(@JvmField val form: PlaylistForm, @JvmField val newName: String?)

object EditStateUtils {
    @JvmStatic
    fun setFlag(state: MutableState<Any?>, value: Boolean) {
        state.value = value
    }
}

/**
 * Renames playlist [playlistId] to [newName] once the typing stops (a quarter second on, while it is
 * still the newest name asked for, [pendingName]); [busy] is set meanwhile, [rename] holds the
 * name, and [message] and [result] say what was done. [requestedAt] is when it was asked (epoch ms).
 */
class RenamePlaylistTask(
    private val container: AppContainer,
    private val playlistId: String,
    private val newName: String,
    @Suppress("UNUSED_PARAMETER") requestedAt: Long,
    private val resources: Resources,
    private val pendingName: MutableState<Any?>,
    private val message: MutableState<Any?>,
    private val busy: MutableState<Any?>,
    private val result: MutableState<Any?>,
    private val rename: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        EditStateUtils.setFlag(busy, true)
        rename.value = newName
        delay(250L)
        if (pendingName.value != newName) return
        withContext(Dispatchers.IO) { container.contentDao.renameSource(playlistId, newName) }
        result.value = newName
        message.value = resources.getString(R.string.playlist_renamed, newName)
        pendingName.value = null
        rename.value = null
        EditStateUtils.setFlag(busy, false)
    }
}

/** Notes that [field] was edited ([savedFields]: field to when). */
class SaveFieldTask(
    private val savedFields: Map<Any?, Any?>,
    private val field: PlaylistField,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        (savedFields as MutableMap<Any?, Any?>)[field] = System.currentTimeMillis()
    }
}

/** What a choice of the form is about: playlist [sourceId]'s [field], edited as [savedFields] notes. */
class ChoiceTarget(val sourceId: String, val field: PlaylistField, val savedFields: Map<Any?, Any?>)

/** How the edit ends: the address typed is saved, or dropped. */
enum class ChoiceOption(val label: Int) { SAVE(R.string.playlist_edit_save), DISCARD(R.string.playlist_edit_cancel) }

/** Applies [option] to [target]: saved, the address of the form ([source], read now) goes to the playlist if it was edited. */
class ChoiceApplyTask(
    private val container: AppContainer,
    private val target: ChoiceTarget,
    private val option: ChoiceOption,
    source: State<*>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    private val form = source.value as PlaylistForm?

    override suspend fun invoke(scope: CoroutineScope) {
        val url = form?.url?.trim()
        if (option != ChoiceOption.SAVE || target.field !in target.savedFields || url.isNullOrEmpty()) return
        withContext(Dispatchers.IO) { container.contentDao.setSourceUrl(target.sourceId, url) }
    }
}

/** The states of a playlist's edit: the form (null while closed) and what its actions report. */
class PlaylistEditStates {
    val status = androidx.compose.runtime.mutableStateOf<Any?>(null)
    val form = androidx.compose.runtime.mutableStateOf<Any?>(null)
    val rename = androidx.compose.runtime.mutableStateOf<Any?>(null)
    val busy = androidx.compose.runtime.mutableStateOf<Any?>(false)
    val pendingName = androidx.compose.runtime.mutableStateOf<Any?>(null)
    val message = androidx.compose.runtime.mutableStateOf<Any?>(null)
    val result = androidx.compose.runtime.mutableStateOf<Any?>(null)
    val focusedField = androidx.compose.runtime.mutableStateOf<Any?>(null)
    val choice = androidx.compose.runtime.mutableStateOf<Any?>(null)
    val done = androidx.compose.runtime.mutableStateOf<Any?>(false)
    val savedFields: MutableMap<Any?, Any?> = HashMap()
    /** The Edit button, which takes the focus back when the form closes. */
    val editButton = androidx.compose.ui.focus.FocusRequester()

    fun open(source: SourceEntity) {
        form.value = PlaylistForm(source.name, runCatching { SourceKind.valueOf(source.kind) }.getOrDefault(SourceKind.M3U), source.url.orEmpty())
        savedFields.clear()
        done.value = false
    }
}

/**
 * The edit form of playlist [source] on the Playlists route: its name (renamed as it is typed) and
 * its address (saved with Save); Save or Cancel closes it.
 */
@Composable
fun PlaylistEditForm(container: AppContainer, source: SourceEntity, states: PlaylistEditStates) {
    val form = states.form.value as PlaylistForm? ?: return
    val scope = rememberCoroutineScope()
    val resources = LocalContext.current.resources
    val playlist = h7.a_2(source.id, source.name)
    fun edit(field: PlaylistField) = PlaylistEditActions(
        field, playlist, scope, scope, states.status, states.form, states.rename, states.busy, states.pendingName,
        container, resources, states.message, states.result, states.savedFields,
    )
    val name = remember(source.id) { edit(PlaylistField.PLAYLIST_NAME) }
    val url = remember(source.id) { edit(PlaylistField.PLAYLIST_URL) }
    Column(Modifier.padding(top = 8.dp)) {
        SourceField(stringResource(R.string.playlist_edit_name), form.name, { name.invoke(it) })
        SourceField(stringResource(R.string.playlist_edit_url), form.url, { url.invoke(it) })
        Row {
            for (option in ChoiceOption.entries) {
                SourceButton(stringResource(option.label), {
                    // The address is saved on the app's scope: the choice closes the form, and with it the form's scope.
                    PlaylistEditActions(
                        container.appScope, container, ChoiceTarget(source.id, PlaylistField.PLAYLIST_URL, states.savedFields), states.form,
                        states.status, states.form, states.rename, states.busy, states.pendingName, states.message, states.result,
                        states.focusedField, states.choice, states.done,
                    ).invoke(option)
                    runCatching { states.editButton.requestFocus() }
                })
            }
        }
    }
}
