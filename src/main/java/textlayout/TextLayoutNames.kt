// Compose's TextRange under the invented name SwitchLambda 26 uses, and the
// measuring of a text with a TextMeasurer (whose companion is internal) under the name it uses.
package textlayout

import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection

/** A measured text; [size] is its IntSize packed, width in the high 32 bits. */
class MeasuredText(val result: TextLayoutResult) {
    val size: Long get() = (result.size.width.toLong() shl 32) or (result.size.height.toLong() and 0xffffffffL)
}

/**
 * measurer.measure(text, style, overflow, softWrap, maxLines): the set bits of mask (2 overflow,
 * 3 softWrap, 4 maxLines) leave those at their defaults; the call leaves constraints and layout
 * direction at theirs (bits 5 and up).
 */
class TextMeasuring(val measurer: TextMeasurer) {
    companion object {
        fun measure(
            measuring: TextMeasuring, text: String, style: TextStyle, overflow: Int, softWrap: Boolean, maxLines: Int,
            constraints: Long, layoutDirection: LayoutDirection?, mask: Int,
        ): MeasuredText = MeasuredText(
            measuring.measurer.measure(
                text, style,
                overflow = if (mask and 4 == 0) listOf(TextOverflow.Clip, TextOverflow.Ellipsis, TextOverflow.Visible)[overflow] else TextOverflow.Clip,
                softWrap = if (mask and 8 == 0) softWrap else true,
                maxLines = if (mask and 16 == 0) maxLines else Int.MAX_VALUE,
            ),
        )
    }
}

object TextRanges {
    fun equal(a: TextRange, b: TextRange): Boolean = a == b
}
