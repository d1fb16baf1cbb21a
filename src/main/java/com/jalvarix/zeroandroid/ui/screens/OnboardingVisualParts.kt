package com.jalvarix.zeroandroid.ui.screens

import android.content.res.Resources
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.ui.components.AppColors

// The onboarding's visual pieces that OnboardingContent draws with.

/** The heights of the preview menu's lines. */
val menuEntries: List<Dp> = listOf(18.dp, 18.dp, 18.dp, 18.dp, 14.dp)

/** A framed preview area: a rounded panel that holds a visual. */
@Composable
fun VisualFrame(content: @Composable BoxScope.() -> Unit) {
    val shape = RoundedCornerShape(12.dp)
    Box(Modifier.size(280.dp, 158.dp).background(AppColors.panel(), shape).border(1.dp, AppColors.outline(), shape).padding(12.dp), content = content)
}

/** A card in the frame's lower start corner, holding the card's content. */
@Composable
fun VisualCard(scope: BoxScope, content: @Composable ColumnScope.() -> Unit) = with(scope) {
    Column(
        Modifier.align(BiasAlignment(-1f, 1f)).fillMaxWidth(0.66f).background(AppColors.surface(), RoundedCornerShape(8.dp)).padding(10.dp),
        content = content,
    )
}

/** A soft accent spot at (x, y), fractions of the frame. */
@Composable
fun VisualAccent(scope: BoxScope, x: Float, y: Float) = with(scope) {
    Box(Modifier.align(BiasAlignment(x * 2 - 1, y * 2 - 1)).size(36.dp).background(AppColors.accent().copy(alpha = 0.45f), CircleShape))
}

@Composable
fun VisualCaption(text: String) =
    Text(text, color = AppColors.textSecondary(), style = MaterialTheme.typography.bodySmall, maxLines = 2, overflow = TextOverflow.Ellipsis)

/** One tile of the preview's rail; a chosen one in the accent. */
@Composable
fun RailTile(modifier: Modifier, selected: Boolean) = Box(
    modifier.fillMaxWidth().background(if (selected) AppColors.accent().copy(alpha = 0.5f) else AppColors.textPrimary().copy(alpha = 0.08f), RoundedCornerShape(6.dp)),
)

/** One line of the preview's menu; a chosen one in the accent. */
@Composable
@JvmName("MenuEntry")
fun MenuEntry(height: Dp, selected: Boolean) = Box(
    Modifier.fillMaxWidth().height(height).background(if (selected) AppColors.accent().copy(alpha = 0.6f) else AppColors.textPrimary().copy(alpha = 0.1f), RoundedCornerShape(3.dp)),
)

/** What a header's content draws with: its content colour, as Color's raw long (Java reads the field). */
class HeaderScope(@JvmField val contentColor: Long)

/** A header's pieces: its title, or its icons. */
object HeaderContent {
    @JvmStatic
    @Composable
    @JvmName("title")
    fun title(text: String, color: Color) =
        Text(text, color = color, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)

    @JvmStatic
    @Composable
    fun icon(icon: ImageVector, scope: HeaderScope) = Icon(icon, null, Modifier.size(24.dp), tint = Color(scope.contentColor.toULong()))
}

/** A band of text across its container. */
object Bands {
    @JvmStatic
    @Composable
    fun textBand(text: String, modifier: Modifier = Modifier, emphasized: Boolean = false) = Box(
        modifier.fillMaxWidth().background(AppColors.accent().copy(alpha = 0.22f)).padding(horizontal = 12.dp, vertical = 6.dp),
    ) {
        Text(text, color = AppColors.textPrimary(), style = MaterialTheme.typography.labelLarge, fontWeight = if (emphasized) FontWeight.Bold else FontWeight.SemiBold)
    }
}

/** Texts given by their string resource's name. */
object LocalizedStrings {
    /** The string named [key] in the app's resources, or [key] itself when there is none. */
    @JvmStatic
    fun resolve(resources: Resources, key: String): String {
        val id = resources.getIdentifier(key, "string", R::class.java.`package`!!.name)
        return if (id != 0) resources.getString(id) else key
    }
}

/** A header's semantics: [text] as a heading (kind 15, the one OnboardingContent builds). */
class TextSemantics(val text: String, val kind: Int) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.heading()
        receiver.contentDescription = text
    }
}
