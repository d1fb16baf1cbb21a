/*
 * Draws one focusable button whose fill turns white while it holds focus, and switches the label's
 * content colour the other way so the label stays readable. One interaction source feeds both the
 * click handling and the focused state, so a focus change recomposes the colours.
 */
package com.jalvarix.zeroandroid.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/**
 * The focusable button behind FocusButtons: [label] on [color] (the accent for the main actions),
 * white while focused, with its test tag and focus requester.
 */
@Composable
fun FocusButton(onClick: () -> Unit, modifier: Modifier?, focusRequester: FocusRequester?, tag: String, padding: PaddingValues?, color: Any?, label: @Composable () -> Unit) {
    // The same source goes to clickable below; clickable reports its focus changes into it, and
    // that is what collectIsFocusedAsState reads.
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    // Any value that is not a Color, null included, falls back to the accent colour.
    val fill = (color as? Color) ?: AppColors.accentColor()
    Box(
        (modifier ?: Modifier).let { if (focusRequester != null) it.focusRequester(focusRequester) else it }.testTag(tag)
            .background(if (focused) Color.White else fill, RoundedCornerShape(8.dp))
            .clickable(interaction, null, onClick = onClick)
            .padding(padding ?: PaddingValues(horizontal = 18.dp, vertical = 10.dp)),
    ) {
        // Material Text and Icon take LocalContentColor by default, so the label follows the focus
        // without colours of its own.
        CompositionLocalProvider(LocalContentColor provides if (focused) Color(0xFF10141C) else Color.White) { label() }
    }
}
