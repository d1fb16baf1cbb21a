package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

// The small models SwitchAction's other kinds act on: pickers, grids and their top bar, the top
// navigation, panels and the new-episodes groups.

/** Asks [requester] for focus; a requester not attached yet is left alone. */
fun requestFocusSafely(requester: FocusRequester) {
    runCatching { requester.requestFocus() }
}

/** Stores [value] as the selection. */
fun updateSelection(selection: MutableState<Any?>, value: Any?) {
    selection.value = value
}

data class ThemeChoice(val label: String, val value: Any?)

data class RowEntry(val label: String, val value: Any?)

data class DayOption(val label: String, val value: Any?)

data class PanelItem(val id: String, val label: String)

class PanelState(val isOpen: State<Boolean>)

enum class TopNavItem { SEARCH, HOME, LIVE, FILMS, SERIES, SETTINGS }

enum class TopBarKind { HIDDEN, PAGE_ROW }

/** A grid screen's model: the key in focus, and the description of its row. */
class GridScreenModel(val descriptionProvider: () -> Any?) {
    var focusedKey: String? = null
}

/** What the grid's top bar shows: [kind] 2 shows the model's focused row. */
class GridAction(val model: GridScreenModel, val kind: Int)

class DescriptionContent(val description: kotlin.CharSequence, val expanded: Boolean, val focusable: Boolean)

data class GridItem(val key: String)

/** The grid's top bar over its focused item. */
class TopBarState(private val focused: State<GridItem?>, val enabled: Boolean) {
    var visible = false
    var topBarKind = TopBarKind.HIDDEN
    var grid: GridAction? = null
    val content = BarContent()

    fun focusedItem(): GridItem? = focused.value
}

class BarContent {
    val value = mutableStateOf<DescriptionContent?>(null)

    fun update(content: DescriptionContent?) {
        value.value = content
    }
}

/** A picker's model: the scope its selection jobs run in, and whether it shows. */
class PickerModel(val scope: CoroutineScope, val onPick: suspend (Any?) -> Unit) {
    val pickerVisible = mutableStateOf(true)
}

/** Picks [selection] in [model] and closes the picker. */
class PickerSelectionJob(private val model: PickerModel, private val selection: Any?) {
    suspend fun run() {
        model.onPick(selection)
        model.pickerVisible.value = false
    }
}

data class EpisodeTag(val key: String)

data class NewEpisodeGroup(val id: String, val items: List<EpisodeTag>)

/** The new-episodes groups, by id. */
class NewEpisodesModel(private val groups: List<NewEpisodeGroup>) {
    fun findGroup(id: String): NewEpisodeGroup? = groups.firstOrNull { it.id == id }
}
