/*
 * Draws each remote from RemoteLayout.all() side by side as a small picture. RemoteBody paints the
 * body, the optional light, the direction pad, its four arrow dots and the OK disc, then hands
 * each button to RemoteKey, which picks its size, colour, shape and text. Every piece goes through
 * Spot, which turns layout units into dp at SCALE and centres the shape on its point. Later
 * children of the body's Box paint over earlier ones, so the order of the calls sets what sits on
 * top.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvarix.zeroandroid.data.settings.ColorOption

// The phone remote's pairing view: while the remote's server listens, the settings show the
// remotes a phone can pair as (RemoteLayout.all()), drawn from their layouts at half size.

private const val SCALE = 0.5f

@Composable
fun PairingRemotes(modifier: Modifier = Modifier) {
    // remember builds the layout list once, on this composable's first composition, rather than on
    // every recomposition.
    val layouts = remember { RemoteLayout.all() }
    Row(modifier.padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        layouts.forEach { RemoteBody(it) }
    }
}

@Composable
private fun RemoteBody(layout: RemoteLayout) {
    // The body is 280 units wide, or 140dp at half scale, so x = 140 is its horizontal centre. The
    // pad, the arrows and the OK disc all use that x.
    Box(Modifier.size((280 * SCALE).dp, (layout.height * SCALE).dp).background(Color(0xFF1C2230), RoundedCornerShape((layout.cornerRadius * SCALE).dp))) {
        // Only a layout with a light gets the green dot; it is 8 units across, so 4dp.
        layout.light?.let { Spot(it.x, it.y, 8f, Color(0xFF4CAF50), CircleShape) }
        Spot(140f, layout.padCentreY, layout.padRadius * 2, Color(0xFF2E3648), CircleShape)
        // The four unit vectors are up, down, left and right. Each arrow dot sits arrowRadius from
        // the pad centre along one of them, so with a radius of 60 the up dot lands at padCentreY
        // − 60.
        listOf(0f to -1f, 0f to 1f, -1f to 0f, 1f to 0f).forEach { (dx, dy) ->
            Spot(140f + dx * layout.arrowRadius, layout.padCentreY + dy * layout.arrowRadius, 10f, Color(0xFF8A93A6), CircleShape)
        }
        // The OK disc is drawn after the pad and the arrows so that it paints over them.
        Spot(140f, layout.padCentreY, layout.okRadius * 2, Color(0xFF45506A), CircleShape)
        layout.buttons.forEach { RemoteKey(it) }
    }
}

@Composable
private fun RemoteKey(button: RemoteButton) {
    // Sizes are in layout units; for example, a Rocker of 44 × 104 comes out at 22 × 52 dp.
    val (width, height) = when (button.style) {
        ButtonStyle.Small -> 36f to 36f
        ButtonStyle.Round -> 52f to 52f
        ButtonStyle.Rocker -> 44f to 104f
        ButtonStyle.App -> 88f to 32f
        ButtonStyle.Colour -> 44f to 18f
    }
    val colour = when (button.colour) {
        ColorOption.RED -> Color(0xFFD32F2F)
        ColorOption.GREEN -> Color(0xFF388E3C)
        ColorOption.YELLOW -> Color(0xFFFBC02D)
        ColorOption.BLUE -> Color(0xFF1976D2)
        // A button with no colour of its own falls back on its group: Change buttons get a lighter
        // slate than the rest.
        null -> if (button.group == ButtonGroup.Change) Color(0xFF3D4A66) else Color(0xFF2E3648)
    }
    // The 8dp corner radius is not scaled by SCALE, unlike the sizes.
    val shape = if (button.style == ButtonStyle.Small || button.style == ButtonStyle.Round) CircleShape else RoundedCornerShape(8.dp)
    Spot(button.x, button.y, width, colour, shape, height) {
        // An icon wins over a label, and a label over an extra. A button with none of the three is
        // an empty key.
        when {
            button.icon != null -> Icon(button.icon, null, Modifier.size(12.dp), tint = Color.White)
            button.label != null -> Text(button.label.toString(), color = Color.White, fontSize = 9.sp)
            // Any extra other than Volume is shown as CH.
            button.extra != null -> Text(if (button.extra == ButtonExtra.Volume) "VOL" else "CH", color = Color.White, fontSize = 7.sp)
        }
    }
}

/** A shape [width] by [height] layout units, centred on ([x], [y]). */
@Composable
private fun Spot(x: Float, y: Float, width: Float, colour: Color, shape: androidx.compose.ui.graphics.Shape, height: Float = width, content: @Composable () -> Unit = {}) {
    // Example: x = 140 and width 52 give an offset of (140 − 26) × 0.5 = 57dp and a size of 26dp,
    // so the shape is centred on 140 units.
    Box(
        Modifier.offset(((x - width / 2) * SCALE).dp, ((y - height / 2) * SCALE).dp).size((width * SCALE).dp, (height * SCALE).dp).background(colour, shape),
        contentAlignment = Alignment.Center,
    ) { content() }
}
