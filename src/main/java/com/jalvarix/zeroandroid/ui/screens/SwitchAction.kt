/*
 * Packs many small UI callbacks into one invokable object. The integer kind picks a branch, and
 * the branch casts receiver and argument to the types it expects. Most branches pass a selection
 * to a callback, write a value into a MutableState, or launch a job. A few return a Boolean, a
 * settings snapshot or a set of strings; the others return Unit. A receiver or argument of the
 * wrong class throws ClassCastException at the cast.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.paging.compose.LazyPagingItems
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.network.NetworkMonitor
import com.jalvarix.zeroandroid.data.settings.LiveBufferProfile
import com.jalvarix.zeroandroid.data.settings.LiveCacheSize
import com.jalvarix.zeroandroid.data.settings.RemoteButtons
import com.jalvarix.zeroandroid.data.settings.SettingsSnapshot
import com.jalvarix.zeroandroid.data.settings.SubtitleBackgroundStyle
import com.jalvarix.zeroandroid.data.settings.SubtitleTextSize
import com.jalvarix.zeroandroid.data.subtitles.SubtitleTrack
import com.jalvarix.zeroandroid.playback.AspectRatioMode
import com.jalvarix.zeroandroid.playback.ResizeMode
import kotlinx.coroutines.launch
import model.ChoiceEntry
import model.PlayerOption

/** Runs one of several small UI actions, chosen by [kind], on [receiver] and [argument]. */
class SwitchAction(
    val kind: Int,
    val receiver: Any?,
    val argument: Any?,
) : () -> Any? {

    /**
     * Only the raw class of the generic casts below is checked at runtime, so a wrong type
     * argument only fails later, where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Kinds 0, 7, 12, 19, 21, 24 and 27 pass the argument, or its value, to a callback
                // held in receiver.
                val onSubSelected = receiver as (Any?) -> Any?
                val view = argument as ChoiceItem
                onSubSelected(view.value)
                Unit
            }
            1 -> {
                val pagingItems = receiver as LazyPagingItems<*>
                val headerFocusRequester = argument as androidx.compose.ui.focus.b0
                // Focus goes to the header only once the paging list has at least one item; the
                // branch returns true either way.
                if (pagingItems.itemCount > 0) requestFocusSafely(headerFocusRequester)
                true
            }
            2 -> {
                val pagerState = receiver as androidx.paging.l0_2<*>
                val currentPage = argument as MutableState<androidx.paging.l0_2<*>>
                // The comparison is by identity, so the state is written only when a different
                // object arrives.
                if (currentPage.value !== pagerState) {
                    currentPage.value = pagerState
                }
                Unit
            }
            3 -> {
                val theme = receiver as ThemeChoice
                updateSelection(argument as MutableState<Any?>, theme.value)
                Unit
            }
            4 -> {
                val state = receiver as State<SettingsSnapshot?>
                val load = argument as SettingsSnapshot
                // Returns the current snapshot, or the supplied one while the state holds null.
                state.value ?: load
            }
            5 -> {
                val clock = receiver as SelectionState
                val format = argument as String
                // Gives null when no key is selected; otherwise it gives whether the selected key
                // equals the string.
                clock.selectedKey.value?.equals(format)
            }
            6 -> {
                val viewModel = receiver as GridScreenModel
                val guideState = argument as TopBarState
                // The focused key is stored even when the top bar is left unchanged below.
                viewModel.focusedKey = guideState.focusedItem()?.key
                val description = viewModel.descriptionProvider() as kotlin.CharSequence?
                val grid = GridAction(viewModel, 2)
                // The bar changes only when an item is focused and the state is enabled. With no
                // description, its content is set to null.
                if (guideState.focusedItem() != null && guideState.enabled) {
                    guideState.visible = true
                    guideState.topBarKind = TopBarKind.PAGE_ROW
                    guideState.grid = grid
                    guideState.content.update(if (description != null) DescriptionContent(description, true, true) else null)
                }
                Unit
            }
            7 -> {
                val onRowSelected = receiver as (Any?) -> Any?
                val row = argument as RowEntry
                onRowSelected(row.value)
                Unit
            }
            8 -> {
                val viewModel = receiver as PickerModel
                val playbackSettings = argument as ChoiceEntry
                val selection = playbackSettings.item
                // The selection runs in the model's scope, so this branch returns before the job
                // ends.
                viewModel.scope.launch {
                    PickerSelectionJob(viewModel, selection).run()
                }
                Unit
            }
            9 -> {
                val viewModel = receiver as PickerModel
                val launched = argument as MutableState<Boolean>
                viewModel.pickerVisible.value = false
                launched.value = true
                Unit
            }
            10 -> {
                val action = receiver as TopNavItem
                val currentSection = argument as State<(TopNavItem) -> Any?>
                // SEARCH is ignored. Any other item goes to the callback that the State holds at
                // call time.
                if (action != TopNavItem.SEARCH) {
                    val onSelected = currentSection.value
                    onSelected(action)
                }
                Unit
            }
            11 -> {
                val state = receiver as PanelState
                val visible = argument as MutableState<Boolean>
                // This only sets visible when the panel is closed and never sets it back to false.
                if (!state.isOpen.value) visible.value = true
                Unit
            }
            12 -> {
                val onAdSelected = receiver as (PanelItem) -> Any?
                val ad = argument as PanelItem
                onAdSelected(ad)
                Unit
            }
            13 -> {
                val monitor = receiver as NetworkMonitor
                val onSuccess = argument as () -> Any?
                val succeeded = runCatching { monitor.check() }.isSuccess
                if (succeeded) onSuccess()
                succeeded
            }
            14 -> {
                val cueId = receiver as String
                val result = (argument as NewEpisodesModel).findGroup(cueId)
                if (result == null) {
                    emptySet<String>()
                } else {
                    // Keeps the group's keys that start with the id and a colon, minus that
                    // prefix. For id "7", key "7:en" gives "en" and "70:en" is dropped. Order is
                    // kept, duplicates collapse, and an unknown id gives an empty set.
                    val prefix = "$cueId:"
                    result.items.mapNotNullTo(LinkedHashSet<String>()) { tag ->
                        tag.key.takeIf { it.startsWith(prefix) }?.substring(prefix.length)
                    }
                }
            }
            15 -> {
                val guideState = receiver as DayOption
                val day = argument as MutableState<Any?>
                day.value = guideState.value
                Unit
            }
            16 -> {
                val track = receiver as SubtitleTrack
                val selected = argument as MutableState<Any?>
                // The pending cue is dropped and the renderer cleared before the selection is
                // reset.
                track.pendingCue = null
                track.renderer.clear()
                selected.value = null
                Unit
            }
            17 -> {
                val contextualActionBar = receiver as androidx.compose.ui.platform.SoftwareKeyboardController?
                val onClose = argument as () -> Any?
                if (contextualActionBar != null) {
                    (contextualActionBar as androidx.compose.ui.platform.SoftwareKeyboardController).hide()
                }
                // The close callback runs whether or not a keyboard controller was present.
                onClose()
                Unit
            }
            18 -> {
                val selector = receiver as OptionMenuState
                val option = argument as MenuOption
                // If this option is the open one, it is closed first, then its action runs.
                if (selector.currentOption() === option) selector.openOption.value = null
                option.onSelect()
                Unit
            }
            19 -> {
                val onAspectSelected = receiver as (AspectRatioMode) -> Any?
                onAspectSelected(argument as AspectRatioMode)
                Unit
            }
            20 -> {
                val plan = receiver as AspectRatioMode
                val detail = argument as MutableState<Int>
                // The detail is picked by ordinal, so reordering the enum changes which text is
                // shown; an ordinal above 2 throws.
                detail.value = when (plan.ordinal) {
                    0 -> R.string.audit_ui_player_settings_aspect_fit_detail
                    1 -> R.string.audit_ui_player_settings_aspect_crop_detail
                    2 -> R.string.audit_ui_player_settings_aspect_stretch_detail
                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }
            21 -> {
                val onCacheSizeSelected = receiver as (LiveCacheSize) -> Any?
                onCacheSizeSelected(argument as LiveCacheSize)
                Unit
            }
            22 -> {
                val cacheSize = receiver as LiveCacheSize
                val detail = argument as MutableState<LiveCacheSize>
                // Kinds 22 and 25 store the chosen option in the detail state, while 21 and 24
                // pass it to a callback.
                detail.value = cacheSize
                Unit
            }
            23 -> {
                val actions = receiver as SubtitleStyleActions
                actions.onTextSizeChange(argument as SubtitleTextSize)
                Unit
            }
            24 -> {
                val onBufferProfileSelected = receiver as (LiveBufferProfile) -> Any?
                onBufferProfileSelected(argument as LiveBufferProfile)
                Unit
            }
            25 -> {
                val bufferProfile = receiver as LiveBufferProfile
                val detail = argument as MutableState<LiveBufferProfile>
                detail.value = bufferProfile
                Unit
            }
            26 -> {
                val actions = receiver as SubtitleStyleActions
                actions.onBackgroundChange(argument as SubtitleBackgroundStyle)
                Unit
            }
            27 -> {
                val onResizeModeSelected = receiver as (ResizeMode) -> Any?
                onResizeModeSelected(argument as ResizeMode)
                Unit
            }
            28 -> {
                val presentation = receiver as PlayerPresentation
                val remoteButtons = argument as RemoteButtons
                presentation.settings.value = remoteButtons
                Unit
            }
            else -> {
                // Handles every kind outside 0 to 28. A non-null option goes to the sheet's select
                // callback and the branch returns true; null returns false.
                val playerController = receiver as PlayerOption?
                val selected = argument as OptionSheetState
                if (playerController != null) {
                    (selected.actions.onSelect as (PlayerOption) -> Any?)(playerController)
                    true
                } else {
                    false
                }
            }
        }
    }
}
