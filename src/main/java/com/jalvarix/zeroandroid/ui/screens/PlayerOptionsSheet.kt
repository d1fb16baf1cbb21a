/*
 * Builds the player's options sheet from what plays now and draws it. playerOptions makes the five
 * rows in PlayerOptionKeys order, each with its current value as text. playerChoices matches a row
 * by its key and lists its choices, and picking one runs a SwitchAction kind or the controller's
 * track selection. PlayerOptionsSheet shows the open row's choices when a row is open, and the
 * sheet's rows otherwise, and highlights the row at the focus index.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvarix.zeroandroid.data.settings.SubtitleBackgroundStyle
import com.jalvarix.zeroandroid.data.settings.SubtitleTextSize
import com.jalvarix.zeroandroid.playback.AspectRatioMode
import com.jalvarix.zeroandroid.playback.PlaybackController
import com.jalvarix.zeroandroid.playback.PlaybackStyle
import com.jalvarix.zeroandroid.playback.TrackOption
import com.jalvarix.zeroandroid.playback.TrackOptionKind
import com.jalvarix.zeroandroid.playback.TrackSnapshot
import model.PlayerOption

// The player's options sheet (SETTINGS): aspect ratio, subtitle size and background, and the audio
// and subtitle tracks. Its rows and choices run through SwitchAction's kinds.

private fun label(value: Enum<*>) = value.name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }

/**
 * Keeps the tracks of the given type. For any type other than 3, entries of kind Auto are dropped,
 * so only the type 3 list can hold an Auto entry. When no kept track is selected, playerOptions
 * shows "Auto" or "Off" instead.
 */
private fun TrackSnapshot.ofType(type: Int) = tracks.filter { it.trackType == type && (type == 3 || it.kind != TrackOptionKind.Auto) }

/** The sheet's rows for what plays now. */
fun playerOptions(style: PlaybackStyle, aspect: AspectRatioMode, tracks: TrackSnapshot): List<PlayerOption> = listOf(
    PlayerOption(PlayerOptionKeys[0], "Aspect ratio", label(aspect)),
    PlayerOption(PlayerOptionKeys[1], "Subtitle size", label(style.subtitleTextSize)),
    PlayerOption(PlayerOptionKeys[2], "Subtitle background", label(style.subtitleBackground)),
    PlayerOption(PlayerOptionKeys[3], "Audio", tracks.ofType(1).firstOrNull { it.selected }?.label ?: "Auto"),
    PlayerOption(PlayerOptionKeys[4], "Subtitles", tracks.ofType(3).firstOrNull { it.selected }?.label ?: "Off"),
)

/** The choices of [row]; each applies through its SwitchAction kind. */
fun playerChoices(
    row: PlayerOption,
    controller: PlaybackController,
    style: PlaybackStyle,
    styleActions: SubtitleStyleActions,
    tracks: TrackSnapshot,
    onAspectSelected: (AspectRatioMode) -> Any?,
): List<MenuOption> = when (row.key) {
    // Rows are matched by their key string in order, so these indices must stay in step with
    // PlayerOptionKeys and with playerOptions. Each choice is marked selected by comparing it with
    // the value in force now.
    PlayerOptionKeys[0] -> AspectRatioMode.entries.map { mode ->
        MenuOption(label(mode), mode == controller.aspectRatio.value) { SwitchAction(19, onAspectSelected, mode)() }
    }
    PlayerOptionKeys[1] -> SubtitleTextSize.entries.map { size ->
        MenuOption(label(size), size == style.subtitleTextSize) { SwitchAction(23, styleActions, size)() }
    }
    PlayerOptionKeys[2] -> SubtitleBackgroundStyle.entries.map { background ->
        MenuOption(label(background), background == style.subtitleBackground) { SwitchAction(26, styleActions, background)() }
    }
    // Audio choices call selectTrack directly, without going through a SwitchAction.
    PlayerOptionKeys[3] -> tracks.ofType(1).map { track -> MenuOption(track.label, track.selected) { controller.selectTrack(track) } }
    else -> {
        // Every key not matched above lands here, the subtitle row included.
        val onSubSelected: (Any?) -> Any? = { controller.selectTrack(it as TrackOption) }
        // Each subtitle choice wraps its track in a ChoiceItem under the track's label and goes
        // through SwitchAction kind 0.
        tracks.ofType(3).map { track -> MenuOption(track.label, track.selected) { SwitchAction(0, onSubSelected, ChoiceItem(track.label, track))() } }
    }
}

@Composable
fun PlayerOptionsSheet(sheet: OptionSheetState, menu: OptionMenuState, focus: Int, detail: Int?, modifier: Modifier) {
    // Whether a row is open decides which of the two lists below the sheet draws.
    val open = menu.openOption.value
    Column(modifier.padding(end = 32.dp).width(420.dp).background(Color(0xF01A2030), RoundedCornerShape(8.dp)).padding(16.dp)) {
        Text(open?.label ?: "Options", color = Color.White, fontSize = 20.sp)
        Spacer(Modifier.height(8.dp))
        // With a row open, each line is a choice label plus a check mark when it is selected.
        // Otherwise each line is an option's label and its current value.
        val rows = open?.let { menu.choices.map { it.label to if (it.selected) "✓" else "" } } ?: sheet.options.map { it.label to it.value }
        // focus is matched against list positions only, so a focus beyond the last row leaves
        // every row unhighlighted.
        rows.forEachIndexed { index, (name, value) ->
            val inFocus = index == focus
            Text(
                "$name   $value",
                color = if (inFocus) Color(0xFF10141C) else Color.White,
                fontSize = 18.sp,
                modifier = Modifier.background(if (inFocus) Color(0xFFE0E6F0) else Color.Transparent, RoundedCornerShape(6.dp))
                    .padding(horizontal = 12.dp, vertical = 6.dp),
            )
        }
        // The detail text, a string resource id, appears only while a row's menu is open.
        if (open != null && detail != null) {
            Spacer(Modifier.height(8.dp))
            Text(stringResource(detail), color = Color(0xFFB8C4D6), fontSize = 15.sp)
        }
    }
}
