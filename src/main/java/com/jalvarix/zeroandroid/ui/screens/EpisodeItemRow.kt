/*
 * Draws one row of the download list and runs its action on OK. EpisodeItemRow takes an explicit
 * composer and change mask, wraps EpisodeItemRowBody in a composable lambda, and invokes that
 * lambda with the given composer. The body tracks its own focus through an interaction source and
 * recolours the background and both text lines from that focus. The second line names what OK will
 * do, as chosen by actions.actionFor.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.data.model.OfflineAction
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.ui.components.AppColors
import com.jalvarix.zeroandroid.ui.components.EpisodeActions
import com.jalvarix.zeroandroid.ui.components.EpisodeItem
import com.jalvarix.zeroandroid.ui.components.PanelScope
import com.jalvarix.zeroandroid.ui.components.downloadStatusText

/**
 * A row of the download list: the episode, its download's state and what OK does to it ([actions]:
 * cancel or remove), which [onClick] runs. Called as Java's composable bodies call it.
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun EpisodeItemRow(scope: PanelScope, actions: EpisodeActions, item: EpisodeItem, onClick: () -> Any?, composer: Composer, changed: Int) {
    // The lambda is run as a function of (Composer, Int) with a mask of 0, so no argument is
    // treated as known unchanged.
    val body: @Composable () -> Unit = { EpisodeItemRowBody(scope, actions, item, onClick) }
    (body as (Composer, Int) -> Unit)(composer, 0)
}

@Composable
private fun EpisodeItemRowBody(scope: PanelScope, actions: EpisodeActions, item: EpisodeItem, onClick: () -> Any?) {
    // Remembered so the same source survives recomposition. Clickable reports focus into it, and
    // the focus state below recomposes the row.
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    // Any result other than CANCEL shows the remove label.
    val action = stringResource(if (actions.actionFor(item) == OfflineAction.CANCEL) R.string.offline_download_action_cancel else R.string.offline_download_action_remove)
    // The background comes before padding, so the rounded highlight also covers the padded area.
    Column(
        Modifier.width(scope.rowWidth).testTag("series-download:${item.id}")
            .background(if (focused) Color(0xFFE0E6F0) else Color.Transparent, RoundedCornerShape(8.dp))
            .clickable(interaction, null) { onClick() }
            .padding(horizontal = 10.dp, vertical = 6.dp),
    ) {
        // Dark text on the light focused background, primary text otherwise.
        val text = if (focused) Color(0xFF10141C) else AppColors.textPrimary
        Text("${item.label} · ${downloadStatusText(item.download)}", color = text, style = MaterialTheme.typography.bodyMedium, maxLines = 1)
        Text(action, color = if (focused) Color(0xFF2E5C9A) else AppColors.textMuted, style = MaterialTheme.typography.labelSmall)
    }
}
