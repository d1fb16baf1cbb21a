package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jalvarix.zeroandroid.data.profiles.Profile
import com.jalvarix.zeroandroid.data.subtitles.SubtitleTrack

// The holders that ScreenLambda2's kinds take, each with the members its kind reads.

/** The player's view-mode choice: [actions] run on a pick, [modeController] switches the mode. */
class ScreenHolder(@JvmField val actions: ViewModeActions, @JvmField val modeController: ViewModeController)

class ViewModeActions(@JvmField val onSelect: () -> Any?)

class ViewModeController(@JvmField val onModeChange: (ViewMode) -> Any?)

/** A view mode of the player screen. */
class ViewMode(@JvmField val name: String)

/** The player controls' callbacks, one per playback state; none runs while [isLocked] says so. */
class ControlsHolder(
    @JvmField val isLocked: () -> Boolean,
    @JvmField val onPlaying: () -> Any?,
    @JvmField val onPaused: () -> Any?,
    @JvmField val onBuffering: () -> Any?,
    @JvmField val onEnded: () -> Any?,
    @JvmField val onError: () -> Any?,
    @JvmField val onIdle: () -> Any?,
)

/** The subtitle button: turns subtitles off while [isEnabled], else picks a track. */
class SubtitleHolder(@JvmField val isEnabled: () -> Boolean, @JvmField val onDisable: () -> Any?, private val onSelect: (SubtitleTrack) -> Any?) {
    fun select(track: SubtitleTrack) {
        onSelect(track)
    }
}

/** The sports rows' time settings: the profile's clock offset and the times kept under "legacy:<event id>". */
class ProfileLinks(@JvmField val settings: SportsTimeSettings, @JvmField val legacyTimes: State<Map<String, Long>>)

class SportsTimeSettings(private val offset: Long) {
    fun offsetSeconds(): Long = offset
}

/** Whether this item owns the focus, and the flag it raises to ask for it. */
class FocusStateHolder(@JvmField val ownsFocus: Boolean, @JvmField val focusRequested: MutableState<Boolean>)

/** A menu's choice. */
class MenuChoice(@JvmField val label: String)

/** A filter's value. */
class FilterValue(@JvmField val value: String)

/** A text field's current text. */
class FieldState(@JvmField val text: String?)

/** A confirm button's action. */
class ActionHolder(@JvmField val onConfirm: () -> Any?)

/** The profile editor: its name and label fields and the profile it edits. */
class ProfileState(@JvmField val name: MutableState<String>, @JvmField val label: MutableState<String>, private val profile: Profile) {
    fun currentProfile(): Profile = profile
}

/** The profile page's open entry. */
class ProfileSlot(@JvmField val activeEntry: MutableState<ProfileEntry?>)

class ProfileEntry(@JvmField val onClose: () -> Any?)

/** The profiles flow's entry point and page, as its debug text names them. */
class FlowEntry(private val name: String) {
    override fun toString() = name
}

class PageState(private val name: String) {
    override fun toString() = name
}

class ProfileDismissHolder(@JvmField val onDismiss: () -> Any?)

/** A toggle row: a [disabled] one does nothing, else a click asks for the inverse of [checked]. */
class ToggleState(@JvmField val disabled: Boolean, @JvmField val checked: Boolean)
