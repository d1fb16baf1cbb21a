/*
 * Turns one stored case number into one of many unrelated single-argument functions, so a single
 * class can stand in wherever a plain `(Any?) -> Any?` is expected. Every call goes through
 * `invoke`, which switches on the case number and casts the argument to the type that case
 * expects. Most cases return a computed value: integer division, hex text, formatted map entries,
 * JSON element descriptors, or Compose text styles rebuilt from saved lists. A few cases only
 * apply a setting or cast and return `Unit`.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jalvarix.zeroandroid.ui.screens.onboarding

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.AnnotatedStringSaver
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.SpanStyleSaver
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextGeometricTransform
import com.jalvarix.zeroandroid.ui.screens.ScreenText
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

// Shared single-argument lambda; [caseIndex] selects which body runs.
class FormatLambda(val caseIndex: Int) : (Any?) -> Any? {
    /**
     * The argument must match the type the chosen case casts to, or the call throws
     * `ClassCastException`.
     */
    override fun invoke(p: Any?): Any? {
        return when (caseIndex) {
            // Integer division truncates toward zero, so 59 gives 1 and -59 gives -1.
            0 -> (p as Int) / 30
            1 -> (p as OnboardingOption).value
            2 -> (p as Int) / 30
            3 -> { p as Float; Unit }
            // A `Json` instance built from this builder skips object keys it has no property for
            // instead of failing to decode.
            4 -> { (p as JsonBuilder).ignoreUnknownKeys = true; Unit }
            // Gives at least two lowercase hex digits, for example 10 becomes "0a".
            5 -> String.format("%02x", p as Byte)
            6 -> {
                val entry = p as Map.Entry<String, Number>
                val key = entry.key
                val value = entry.value.toInt()
                // `toInt` truncates, so an entry ("a", 3.7) passes a count of 3; a count of 1 or
                // less returns the key unchanged.
                if (value > 1) ScreenText.joinWithCount(value, key, "*") else key
            }
            7 -> { p as SemanticsPropertyReceiver; Unit }
            8 -> { p as SemanticsPropertyReceiver; Unit }
            9, 10 -> throw ClassCastException()
            // Masking first keeps the value in 0..255, so a byte of -1 is formatted from 255 as
            // "ff".
            11 -> String.format("%02x", (p as Byte).toInt() and 0xff)
            12 -> (p as h7.k0_2).h == null
            13 -> (p as String).lowercase()
            14 -> { p as h7.z2_2; Unit }
            15 -> (p as h7.h1).x
            16 -> (p as h7.h1).j.firstOrNull()
            17 -> {
                val group = p as h7.n1_2
                Pair(group.b, group.c)
            }
            18 -> (p as h7.h1).x
            19 -> (p as h7.h1).j.firstOrNull()
            20 -> {
                val group = p as h7.n1_2
                Pair(group.b, group.c)
            }
            21 -> { p as ClassSerialDescriptorBuilder
                // The order of these calls fixes each element's index, matching indices 0 to 4 of
                // the `JsonElement` serializer's own descriptor.
                p.element("JsonPrimitive", JsonElement.serializer().descriptor.getElementDescriptor(0))
                p.element("JsonNull", JsonElement.serializer().descriptor.getElementDescriptor(1))
                p.element("JsonLiteral", JsonElement.serializer().descriptor.getElementDescriptor(2))
                p.element("JsonObject", JsonElement.serializer().descriptor.getElementDescriptor(3))
                p.element("JsonArray", JsonElement.serializer().descriptor.getElementDescriptor(4))
                Unit }
            22 -> { val (k, v) = p as Map.Entry<String, JsonElement>
                    val sb = StringBuilder()
                    // Wrapping the key in `JsonPrimitive` makes it print as a quoted JSON string,
                    // so key a with value 1 yields "a":1.
                    sb.append(JsonPrimitive(k)); sb.append(':'); sb.append(v.toString())
                    sb.toString() }
            // Gives null for any context element that is not a dispatcher.
            23 -> (p as CoroutineContext.Element) as? CoroutineDispatcher
            24 -> ((p as AnnotatedString.Annotation) !is ParagraphStyle)
            25 -> { p as AnnotatedString.Range<*>
                    // Starts the text as "[" plus the start, then hands it to `a2.a_2.r` along
                    // with the end and a closing ')'.
                    a2.a_2.r(StringBuilder("[").append(p.start).append(", "), p.end, ')') }
            26 -> {
                val list = p as List<Any?>
                val first = list[0]
                val restore: (Any?) -> Any? = { SpanStyleSaver.restore(it!!) }
                // The list needs at least four slots; a slot holding false or null becomes a null
                // style, so the `!!` inside `restore` never sees null.
                val firstValue = if (first == false || first == null) null else restore(first) as SpanStyle
                val second = list[1]
                val secondValue = if (second == false || second == null) null else restore(second) as SpanStyle
                val third = list[2]
                val thirdValue = if (third == false || third == null) null else restore(third) as SpanStyle
                val fourth = list[3]
                val fourthValue = if (fourth == false || fourth == null) null else restore(fourth) as SpanStyle
                TextLinkStyles(firstValue, secondValue, thirdValue, fourthValue)
            }
            // The library's AnnotatedString saver restore; the annotation list saver it uses is private.
            27 -> AnnotatedStringSaver.restore(p!!)
            28 -> TextDecoration(p as Int)
            else -> {
                // Reached for case 29 and for any other number, including negative ones; the first
                // two numbers become scaleX and skewX.
                val list = p as List<Any?>
                TextGeometricTransform((list[0] as Number).toFloat(), (list[1] as Number).toFloat())
            }
        }
    }
}
