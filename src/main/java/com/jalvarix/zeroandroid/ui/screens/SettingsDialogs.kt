@file:JvmName("SettingsDialogs")

package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalvarix.playerzero.tv.sideload.R

/** A confirmation's state: it shows while [open], and works on its answer while [working]. */
class ConfirmState {
    var open by mutableStateOf(false)
    var working by mutableStateOf(false)
}

/** A text of a settings dialog: a string resource, or a plural resource for a count. */
sealed interface DialogText

data class StringText(val id: Int) : DialogText

data class PluralText(val id: Int, val count: Int) : DialogText

/**
 * A confirmation inside a settings page, its row focused by [key]: [icon] and [title], [body], then
 * the confirming row ([confirmLabel], or Continue) and Cancel ([onCancel], or just closing). While
 * [state] works, its rows wait and say so.
 */
@Composable
fun confirmDialog(
    key: String,
    title: String,
    body: String,
    state: ConfirmState,
    onConfirm: () -> Any?,
    onCancel: (() -> Any?)? = null,
    confirmLabel: String? = null,
    icon: @Composable () -> Any?,
) {
    if (!state.open) return
    val focus = remember(key) { FocusRequester() }
    Column(Modifier.fillMaxWidth().background(Color(0xFF26324A), RoundedCornerShape(8.dp)).padding(8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            icon()
            Text(title, color = Color.White, style = MaterialTheme.typography.titleMedium)
        }
        Text(body, color = Color(0xFFB8C2D0))
        if (state.working) Text(stringResource(R.string.sync_peer_start_working), color = Color(0xFFB8C2D0))
        DialogRow(confirmLabel ?: stringResource(R.string.sync_action_continue), Modifier.focusRequester(focus)) { if (!state.working) onConfirm() }
        DialogRow(stringResource(R.string.sync_cancel)) { if (!state.working) onCancel?.invoke() ?: run { state.open = false } }
    }
    LaunchedEffect(key) { focus.focusSoon() }
}

/** The mark of a settings dialog: the accent colour while its action is [enabled], grey otherwise. */
@Composable
fun dialogIcon(enabled: Boolean) {
    Box(Modifier.size(20.dp).background(if (enabled) Color(0xFF5B9BFF) else Color(0xFF8792A6), CircleShape))
}

@Composable
private fun DialogRow(label: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    Text(
        label, color = if (focused) Color(0xFF10141C) else Color.White,
        modifier = modifier.fillMaxWidth().background(if (focused) Color(0xFFE0E6F0) else Color.Transparent, RoundedCornerShape(8.dp))
            .clickable(interaction, null, onClick = onClick).padding(horizontal = 12.dp, vertical = 8.dp),
    )
}
