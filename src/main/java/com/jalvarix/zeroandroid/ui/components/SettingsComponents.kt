package com.jalvarix.zeroandroid.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** A row of settings choice buttons, side by side. */
@Composable
fun SettingsButtonRow(modifier: Modifier? = null, content: @Composable RowScope.() -> Unit) {
    Row((modifier ?: Modifier).fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), content = content)
}

/**
 * One choice of a setting: [label], outlined while it is the [selected] value; Enter (or a click)
 * runs [onClick]. [tag] names the button for tests. The compiled callers pass fourteen more
 * arguments, all left at their defaults; they keep the call's form and are not read here.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun SettingsChoiceButton(
    label: String,
    selected: Boolean,
    onClick: () -> Any?,
    tag: String,
    modifier: Modifier,
    option5: Boolean = false,
    option6: Any? = null,
    option7: Int = 0,
    option8: Any? = null,
    option9: Any? = null,
    option10: Any? = null,
    option11: Any? = null,
    option12: Boolean = false,
    option13: Boolean = false,
    option14: Boolean = false,
    option15: Boolean = false,
    option16: Any? = null,
    option17: Any? = null,
    option18: Boolean = false,
) {
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    val shape = RoundedCornerShape(8.dp)
    Text(
        label,
        color = if (focused) Color(0xFF10141C) else Color.White,
        textAlign = TextAlign.Center,
        modifier = modifier.testTag(tag)
            .background(if (focused) Color(0xFFE0E6F0) else Color.Transparent, shape)
            .border(2.dp, if (selected) Color(0xFF7FB2FF) else Color(0xFF3A4456), shape)
            .clickable(interaction, null) { onClick() }
            .padding(horizontal = 12.dp, vertical = 8.dp),
    )
}
