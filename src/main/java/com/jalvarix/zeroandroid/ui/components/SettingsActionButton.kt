/*
 * Draws a settings action's face as one row: an 18 dp icon, a 10 dp gap and the label, both tinted
 * in one colour chosen from focus and style. The whole row is drawn at half opacity when dimmed,
 * after the caller's modifier, or a plain Modifier when that is null.
 */
package com.jalvarix.zeroandroid.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

enum class ButtonStyle { Secondary, Primary }

/** The face of a settings action: its icon and label, in the colours of its style and focus. */
object SettingsActionButton {
    @Composable
    @JvmStatic
    fun Button(
        text: String,
        modifier: Modifier? = null,
        icon: ImageVector,
        style: ButtonStyle? = null,
        focused: Boolean,
        dimmed: Boolean = false,
    ) {
        // Focus is checked first, so a focused Primary button still gets the dark colour; a null
        // style falls through to white.
        val color = when {
            focused -> Color(0xFF10141C)
            style == ButtonStyle.Primary -> Color(0xFF7FB2FF)
            else -> Color.White
        }
        Row((modifier ?: Modifier).alpha(if (dimmed) 0.5f else 1f), verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, contentDescription = null, tint = color, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(10.dp))
            Text(text, color = color)
        }
    }
}
