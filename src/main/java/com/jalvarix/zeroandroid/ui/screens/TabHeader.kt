package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.focusGroup
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.unit.dp
import com.jalvarix.zeroandroid.ui.components.AppColors
import com.jalvarix.zeroandroid.ui.components.onKeyPress

/** The tabs of a detail page, the details first. */
enum class DetailTab { DETAILS, STATS }

/**
 * A detail page's tab header: [config]'s title, then a tab per [DetailTab] ([firstFocus] on the
 * first, [secondaryTabFocus] on the second, [primaryTabFocus] on the row); OK on a tab hands it to
 * [onSelect], BACK runs [onDismiss]. With [stats], the stats tab shows the bitrate. Called as Java's
 * composable bodies call it.
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun TabHeader(
    config: h7.x0_2,
    stats: h7.s_2?,
    onSelect: (Any?) -> Any?,
    onDismiss: () -> Any?,
    primaryTabFocus: FocusRequester,
    firstFocus: FocusRequester,
    secondaryTabFocus: FocusRequester,
    composer: Composer,
    changed: Int,
) {
    val body: @Composable () -> Unit = {
        Row(
            Modifier.focusRequester(primaryTabFocus).focusGroup().onKeyPress(setOf(Key.Back)) { onDismiss() },
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            config.a?.let { Text(it.toString(), color = AppColors.textPrimary) }
            DetailTab.entries.forEach { tab ->
                val label = if (tab == DetailTab.STATS) listOfNotNull(tab.name, stats?.bitrateBitsPerSecond?.let { "${it / 1000} kbps" }).joinToString(" · ") else tab.name
                TabChip(label, if (tab == DetailTab.DETAILS) firstFocus else secondaryTabFocus) { onSelect(tab) }
            }
        }
    }
    (body as (Composer, Int) -> Unit)(composer, 0)
}

@Composable
private fun TabChip(label: String, requester: FocusRequester, onClick: () -> Unit) {
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    Text(
        label,
        color = if (focused) Color(0xFF10141C) else AppColors.textPrimary,
        modifier = Modifier.focusRequester(requester)
            .background(if (focused) Color(0xFFE0E6F0) else AppColors.surface, RoundedCornerShape(8.dp))
            .clickable(interaction, null, onClick = onClick).padding(horizontal = 12.dp, vertical = 6.dp),
    )
}
