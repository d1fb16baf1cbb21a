@file:JvmName("PanelKt")

package com.jalvarix.zeroandroid.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** What a panel's content is drawn in: the width its rows take. */
class PanelScope(val rowWidth: Dp)

object PanelDefaults {
    /** The gap between a panel's rows, in dp. */
    const val midIconSize = 6f

    val width: Dp = 280.dp
}

/**
 * A side panel: [title] (when given) over what [content] draws in its column. Called as Java's
 * composable bodies call it: the change mask and the defaults mask first (no modifier when null).
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun Panel(
    changed: Int,
    defaults: Int,
    composer: Composer,
    modifier: Modifier?,
    title: String?,
    content: (ColumnScope, PanelScope, Composer, Int) -> Any?,
) {
    val body: @Composable () -> Unit = { PanelBody(modifier ?: Modifier, title, content) }
    (body as (Composer, Int) -> Unit)(composer, 0)
}

@Composable
private fun PanelBody(modifier: Modifier, title: String?, content: (ColumnScope, PanelScope, Composer, Int) -> Any?) {
    Column(
        modifier.width(PanelDefaults.width).background(AppColors.surface, RoundedCornerShape(12.dp)).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(PanelDefaults.midIconSize.dp),
    ) {
        if (title != null) Text(title, color = AppColors.textPrimary, style = MaterialTheme.typography.titleSmall)
        content(this, PanelScope(PanelDefaults.width - 24.dp), currentComposer, 0)
    }
}
