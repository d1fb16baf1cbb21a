/*
 * Shows styled text in a Material Text and, when the width is bounded, maxLines is finite and
 * overflow is Ellipsis, shortens the content itself before display. TextMeasurer checks each
 * candidate against the width and line limit. If the full content overflows, the string is split
 * into grapheme offsets. A short prefix is cut first, and trailing spans are dropped until that
 * prefix fits. The final cut is then chosen with the kept spans. The result is remembered per
 * measuring input, and a shortened result exposes the full string as the content description.
 */
package com.jalvarix.zeroandroid.ui.components

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import java.text.BreakIterator
import java.util.Locale

@Composable
internal fun EllipsizedText(
    fullText: l7.c_2,
    spanStyles: List<Any?>,
    style: TextStyle,
    textMeasurer: TextMeasurer,
    maxLines: Int,
    overflow: TextOverflow,
    density: Density,
    color: Color,
    fontFamily: FontFamily?,
    inlineContent: Map<String, InlineTextContent>,
    textStyle: TextStyle,
) {
    BoxWithConstraints {
        val availableWidth = constraints.maxWidth
        // Only inputs that change measurement are keys. color, fontFamily, inlineContent and
        // textStyle do not recompute the shortened content.
        val displayText = remember(fullText, spanStyles, style, textMeasurer, availableWidth, maxLines, overflow, density) {
            if (constraints.hasBoundedWidth && maxLines != Int.MAX_VALUE && overflow == TextOverflow.Ellipsis) {
                // Converts the fixed 28 dp reserve to pixels, for example 56 px at density 2.
                val ellipsisReserve = with(density) { 28.dp.toPx() }
                val ellipsisWidthMeasure: (String) -> Float = { piece ->
                    textMeasurer.measure(piece, style).size.width.toFloat()
                }
                // Measures the candidate with the first spanCount spans, limited to maxLines at
                // availableWidth. It returns true only when nothing overflows visually.
                val fits: (String, Int) -> Boolean = { candidate, spanCount ->
                    !textMeasurer.measure(
                        buildAnnotatedText(candidate, fullText.b.take(spanCount)),
                        style = style,
                        maxLines = maxLines,
                        constraints = Constraints(maxWidth = availableWidth),
                    ).hasVisualOverflow
                }
                val text = fullText.a
                val spans = fullText.b

                if (!fits(text, spans.size)) {
                    // Cut only at grapheme boundaries so that no character is split.
                    val breakIterator = BreakIterator.getCharacterInstance(Locale.ROOT)
                    breakIterator.setText(text)
                    // BreakIterator starts at 0 and ends at the string length, so a plain "abc"
                    // gives offsets 0, 1, 2, 3.
                    val offsets = buildList {
                        var index = breakIterator.first()
                        while (index != BreakIterator.DONE) {
                            add(index)
                            index = breakIterator.next()
                        }
                    }

                    // Takes the larger of the reserve and the ellipsis glyph width, each capped at
                    // the full text width. With a 300 px text, a 56 px reserve and a 12 px
                    // ellipsis, this gives 56. With a 20 px text it gives 20.
                    val ellipsisWidth = maxOf(
                        minOf(ellipsisWidthMeasure(text), ellipsisReserve),
                        minOf(ellipsisWidthMeasure(text), ellipsisWidthMeasure("\u2026")),
                    )

                    val truncatedText = truncateAtBoundaries(text, offsets) { candidate ->
                        ellipsisWidthMeasure(candidate) <= ellipsisWidth
                    }

                    var keptStyleCount = spans.size
                    // Drops spans from the end while the short prefix still overflows, and stops
                    // at zero spans if none fits.
                    while (keptStyleCount > 0 && !fits(truncatedText, keptStyleCount)) {
                        keptStyleCount--
                    }

                    // The final cut is measured with only the kept spans, not with the width
                    // budget used above.
                    val finalText = truncateAtBoundaries(text, offsets) { candidate ->
                        fits(candidate, keptStyleCount)
                    }

                    l7.c_2(
                        finalText,
                        if (finalText.isEmpty()) {
                            emptyList()
                        } else {
                            spans.take(keptStyleCount)
                        },
                    )
                } else {
                    fullText
                }
            } else {
                fullText
            }
        }

        val displayAnnotatedString = remember(displayText) {
            buildAnnotatedText(displayText.a, displayText.b)
        }

        // Relies on the equality of the content type, so any content that came out of the
        // shortening branch and differs from the input counts as truncated.
        val isTruncated = displayText != fullText

        // A truncated text still exposes the full text to accessibility services.
        val textModifier = if (isTruncated) {
            Modifier.semantics {
                contentDescription = fullText.a
            }
        } else {
            Modifier
        }

        // Rendering uses textStyle, while measurement above used style, so the two must match for
        // the cut to fit.
        Text(
            text = displayAnnotatedString,
            modifier = textModifier,
            color = color,
            fontFamily = fontFamily,
            overflow = overflow,
            maxLines = maxLines,
            inlineContent = inlineContent,
            style = textStyle,
        )
    }
}
