/*
 * D-pad controls for the source screens: a button and a labelled one-line text field, both
 * coloured from SourceColors. Each keeps its own MutableInteractionSource, remembered across
 * recomposition, and reads its focus state from it to choose its colours. Focus is therefore shown
 * by background and border rather than by a ripple. The field also turns the up and down keys into
 * focus moves, so a remote can pass over it.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Colours of the source and onboarding screens: focus is light, selection blue, text readable on both. */
internal object SourceColors {
    val text = Color(0xFFF2F4F8)
    val muted = Color(0xFFA8B0C0)
    /**
     * Light enough that the button text turns dark while the button has the focus.
     */
    val focused = Color(0xFFE0E6F0)
    val selected = Color(0xFF2E5C9A)
    val idle = Color(0xFF283044)
    val error = Color(0xFFFF8A80)
    val success = Color(0xFF8BE28B)
}

/** A D-pad button: light when focused, blue when [selected], grey otherwise. */
@Composable
internal fun SourceButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    selected: Boolean = false,
    focusRequester: FocusRequester? = null,
) {
    // Passed to clickable below, so this reads the focus of the clickable element itself;
    // clickable gets no indication, which leaves the background colour as the only focus cue.
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    // Focus wins over selection: a selected kind button that has the focus shows light, and turns
    // blue again once the focus leaves.
    val background = when {
        focused -> SourceColors.focused
        selected -> SourceColors.selected
        else -> SourceColors.idle
    }
    // The outer padding lies outside the background and acts as a gap between buttons; the inner
    // padding lies inside the rounded background, around the label.
    Text(
        label,
        color = if (focused) Color(0xFF10141C) else if (enabled) SourceColors.text else SourceColors.muted,
        modifier = modifier.padding(end = 8.dp, bottom = 6.dp)
            .then(focusRequester?.let { Modifier.focusRequester(it) } ?: Modifier)
            .background(background, RoundedCornerShape(8.dp))
            // A button that turns disabled while it has the focus (Refresh, as it refreshes) keeps it.
            .clickable(interaction, null, enabled = enabled || focused, onClick = { if (enabled) onClick() })
            .padding(horizontal = 14.dp, vertical = 8.dp),
    )
}

/** A labelled one-line text field. */
@Composable
internal fun SourceField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    secret: Boolean = false,
    focusRequester: FocusRequester? = null,
) {
    // Given to BasicTextField as its interactionSource, so the border turns light while the field
    // has the focus.
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    // Read here in composition because the key handler below is not composable and cannot read a
    // CompositionLocal.
    val focusManager = LocalFocusManager.current
    // The label is a separate Text emitted before the field, so it only lines up with the field
    // inside a caller's Column.
    Text(label, color = SourceColors.muted, fontSize = 13.sp)
    BasicTextField(
        value,
        onValueChange,
        singleLine = true,
        interactionSource = interaction,
        textStyle = TextStyle(color = SourceColors.text, fontSize = 16.sp),
        cursorBrush = SolidColor(SourceColors.text),
        visualTransformation = if (secret) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = if (secret) KeyboardType.Password else KeyboardType.Uri),
        modifier = Modifier.padding(bottom = 8.dp).widthIn(max = 560.dp)
            // Up and down leave the field, as the remote's arrows do on a TV.
            .onPreviewKeyEvent { event ->
                val direction = when (event.key) {
                    // Only up and down are taken; every other key returns false and reaches the
                    // field, so left and right still move the cursor along the text.
                    Key.DirectionDown -> FocusDirection.Down
                    Key.DirectionUp -> FocusDirection.Up
                    else -> return@onPreviewKeyEvent false
                }
                // Focus moves on the key-down only, but both the down and the up events are
                // consumed, so the field sees neither.
                if (event.type == KeyEventType.KeyDown) focusManager.moveFocus(direction)
                true
            }
            .then(focusRequester?.let { Modifier.focusRequester(it) } ?: Modifier)
            .background(SourceColors.idle, RoundedCornerShape(6.dp))
            .border(2.dp, if (focused) SourceColors.focused else Color.Transparent, RoundedCornerShape(6.dp))
            .padding(horizontal = 10.dp, vertical = 8.dp)
            .fillMaxWidth(),
    )
}
