package com.jalvarix.zeroandroid.ui.screens

import android.view.KeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jalvarix.zeroandroid.ui.components.AppColors
import com.jalvarix.zeroandroid.ui.components.onKeyPress
import com.jalvarix.zeroandroid.ui.focus.FocusConfig
import com.jalvarix.zeroandroid.ui.focus.focusFrame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The media browse screen's parts: search editing, the playlist picker and its focus return,
// and the poster grid's focus moves.

/** Focuses [editorFocusRequester] once the editor is composed, and shows the keyboard unless the phone types. */
class QueryEditingCoroutine(
    private val editorFocusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?,
    private val phoneTyping: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FocusRequests.awaitAndRequestFocus(editorFocusRequester)
        if (!phoneTyping) keyboardController?.show()
    }
}

object FocusRequests {
    /** Focuses [requester] as soon as it is attached (within about a second); false if it never took focus. */
    suspend fun awaitAndRequestFocus(requester: FocusRequester): Boolean {
        repeat(60) {
            withFrameNanos { }
            if (runCatching { requester.requestFocus() }.getOrDefault(false)) return true
        }
        return false
    }
}

/** OK in the search field: editing ends, the keyboard goes and focus moves to [focusRequester] (the results). */
object SearchFieldActions {
    @JvmStatic
    fun submit(editing: MutableState<Boolean>, focusRequester: FocusRequester, keyboard: SoftwareKeyboardController?, scope: CoroutineScope) {
        editing.value = false
        keyboard?.hide()
        scope.launch { FocusRequests.awaitAndRequestFocus(focusRequester) }
    }
}

/** OK in a text field: the keyboard goes and focus moves on; the field keeps its state. */
object TextFieldActions {
    /** Keys a text field takes without acting on them (they would press what lies behind it). */
    @JvmField
    val consumedKeys: Set<Int> = setOf(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_NUMPAD_ENTER)

    @JvmStatic
    fun submit(state: MutableState<*>, focusRequester: FocusRequester, keyboard: SoftwareKeyboardController?, scope: CoroutineScope) {
        keyboard?.hide()
        scope.launch { FocusRequests.awaitAndRequestFocus(focusRequester) }
    }
}

/** Where the poster grid hands focus when it leaves it. */
enum class MediaPosterHandOff { CATEGORIES, SEARCH }

/**
 * The move a direction key makes from poster [index] of [count] in [columns] columns: left of the
 * first column to the categories, up from the first row to the search; down into a shorter last
 * row lands on its last poster; beyond the last poster or the right edge focus stays.
 */
fun mediaPosterGridFocusMove(index: Int, key: Key, columns: Int, count: Int): MediaPosterGridFocusMove = when (key) {
    Key.DirectionLeft -> if (index % columns == 0) MediaPosterGridFocusMove(handOff = MediaPosterHandOff.CATEGORIES) else MediaPosterGridFocusMove(index - 1)
    Key.DirectionRight -> MediaPosterGridFocusMove(if (index % columns == columns - 1 || index + 1 >= count) index else index + 1)
    Key.DirectionUp -> if (index < columns) MediaPosterGridFocusMove(handOff = MediaPosterHandOff.SEARCH) else MediaPosterGridFocusMove(index - columns)
    Key.DirectionDown -> MediaPosterGridFocusMove(if (index / columns == (count - 1) / columns) index else minOf(index + columns, count - 1))
    else -> MediaPosterGridFocusMove()
}

/** A playlist the picker offers: its id and name (null id: all playlists). */
data class PlaylistOption(val id: String?, val name: String)

/** What the playlist picker shows while it is open, and what a choice does. */
class PlaylistPickerModel {
    var options by mutableStateOf<List<PlaylistOption>>(emptyList())
    var focusedIndex by mutableStateOf(0)
    var counts by mutableStateOf<Map<String, Int>>(emptyMap())
    var onChoice: (String?) -> Unit = {}
}

/** Where the playlist picker was opened from. */
enum class PickerOrigin { FIND, CATEGORIES }

object FocusConstants {
    /** Focus goes back to the find bar's playlist button only for a picker opened from there. */
    fun showsPlaylist(mode: PickerOrigin?): Boolean = mode == PickerOrigin.FIND
}

/** The picker's return: each close bumps [returnTick]; recovery handles each tick once. */
class PlayerStateHolder {
    /** The player's side panel that shows, and whether its playlist holds focus. */
    val activePanel = androidx.compose.runtime.mutableStateOf(PlayerPanel.CONTROLS)
    var playlistFocused = false
    var handledReturnTick = 0
    val returnTick: MutableIntState = mutableIntStateOf(0)
    var returnPlaylistId: String? = null
    var recoveryCancelled = false
    var mode: PickerOrigin? = null

    /** A picker return not yet handled: the focus is still being brought back, so list keys wait. */
    fun isActive(): Boolean = handledReturnTick != returnTick.intValue
}

/** Leaves the category list for the rail (or what lies left of it). */
class PickerNavigator(private val onLeave: () -> Unit) {
    fun back() = onLeave()
}

object EmptyActions {
    @JvmField
    val NOOP: () -> Unit = {}
}

/**
 * Opens the playlist picker from the category list: it offers [playlists] with [itemCounts],
 * focused on [focusedIndex]; a choice sets [selectionState], clears [queryState], marks
 * [loadingState] until the grid reloads, scrolls the categories ([listState]) back to the top
 * and tells [onConfirm]. [onSelect] opens the picker.
 */
class PlaylistSelectAction(
    private val playlists: List<*>,
    private val selectedId: String?,
    private val categories: List<*>,
    private val listState: androidx.compose.foundation.lazy.LazyListState,
    private val itemCounts: Map<*, *>,
    private val pickerModel: PlaylistPickerModel,
    private val onSelect: (Any?) -> Any?,
    private val focusedIndex: Int,
    private val selectionState: MutableState<Any?>,
    private val queryState: MutableState<Any?>,
    private val loadingState: MutableState<Any?>,
    private val onConfirm: (Any?) -> Any?,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        pickerModel.options = playlists.filterIsInstance<PlaylistOption>()
        pickerModel.focusedIndex = focusedIndex
        pickerModel.counts = itemCounts as Map<String, Int>
        pickerModel.onChoice = { id ->
            if (id != selectedId) {
                selectionState.value = id
                queryState.value = ""
                loadingState.value = categories.isNotEmpty()
                listState.requestScrollToItem(0)
            }
            onConfirm(id)
        }
        onSelect(PickerOrigin.CATEGORIES)
    }
}

/** BACK on the playlist selector: closes the picker while it shows ([visible]), else leaves the list through [navigator]. */
class PickerBackAction(
    private val multiSelect: Boolean,
    private val visible: Boolean,
    private val onClose: () -> Any?,
    private val navigator: PickerNavigator,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (visible || multiSelect) onClose() else navigator.back()
    }
}

/** The screens' shared rows. */
object ScreenComponents {
    /** Ends a playlist edit: the form closes and its rename, busy flag, pending name, message and result are cleared. */
    @JvmStatic
    fun clearEditFields(form: MutableState<Any?>, rename: MutableState<Any?>, busy: MutableState<Any?>, pendingName: MutableState<Any?>, message: MutableState<Any?>, result: MutableState<Any?>) {
        form.value = null
        rename.value = null
        busy.value = false
        pendingName.value = null
        message.value = null
        result.value = null
    }

    @JvmStatic
    fun setFlag(state: MutableState<Any?>, value: Boolean) {
        state.value = value
    }

    /**
     * A row that opens a choice: [title] and the current choice ([subtitle]) beside [icon]. OK runs
     * [onClick], MENU [onMenu] (else [onCreate], else [onLongClick]), BACK [onBack]; [focusKey]
     * registers it for focus return. While [visible] (its choice is open) it shows as chosen and
     * [onDismiss] may close it.
     */
    @JvmStatic
    @Composable
    fun selectionSheet(
        title: String,
        icon: ImageVector?,
        supportingText: String? = null,
        badge: String? = null,
        subtitle: String?,
        trailing: String? = null,
        count: Int = 0,
        compact: Boolean,
        onDismiss: (() -> Any?)?,
        description: String? = null,
        visible: Boolean,
        dense: Boolean = false,
        focusRequester: FocusRequester,
        focusKey: String,
        frameMs: Int,
        autoFocus: Boolean,
        hasSelection: Boolean,
        testTag: String? = null,
        focusConfig: FocusConfig?,
        onFocused: (() -> Any?)? = null,
        onUnfocused: (() -> Any?)? = null,
        onLongClick: () -> Any?,
        onClick: () -> Any?,
        onBack: () -> Any?,
        onCreate: (() -> Any?)?,
        onMenu: (() -> Any?)? = null,
        modifier: Modifier? = null,
    ) {
        val interaction = remember { MutableInteractionSource() }
        val focused by interaction.collectIsFocusedAsState()
        val content = if (focused) Color(0xFF10141C) else AppColors.textPrimary
        if (autoFocus) androidx.compose.runtime.LaunchedEffect(focusRequester) { FocusRequests.awaitAndRequestFocus(focusRequester) }
        Row(
            (modifier ?: Modifier).fillMaxWidth()
                .focusFrame(testTag ?: focusKey, frameMs, focusRequester, focusConfig?.restore ?: true)
                .onKeyPress(setOf(Key.Back)) { onBack() }
                .onKeyPress(setOf(Key.Menu)) { (onMenu ?: onCreate ?: onLongClick)() }
                .background(
                    when {
                        focused -> AppColors.focusBorder()
                        visible || hasSelection -> AppColors.accentColor().copy(alpha = 0.35f)
                        else -> Color.Transparent
                    },
                    RoundedCornerShape(10.dp),
                )
                .clickable(interaction, null) { if (visible) onDismiss?.invoke() else onClick() }
                .padding(horizontal = 12.dp, vertical = if (compact || dense) 6.dp else 10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (icon != null) Icon(icon, null, tint = content, modifier = Modifier.size(20.dp))
            Column(Modifier.weight(1f)) {
                Text(title, color = content, style = MaterialTheme.typography.labelLarge, maxLines = 1)
                listOfNotNull(subtitle, supportingText, description).forEach {
                    Text(it, color = content.copy(alpha = 0.8f), style = MaterialTheme.typography.labelMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
            (badge ?: trailing ?: count.takeIf { it > 0 }?.toString())?.let { Text(it, color = content, style = MaterialTheme.typography.labelMedium) }
        }
    }
}
