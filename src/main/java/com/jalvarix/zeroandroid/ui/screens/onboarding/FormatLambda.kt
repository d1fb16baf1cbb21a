package com.jalvarix.zeroandroid.ui.screens.onboarding

import com.jalvarix.zeroandroid.ui.screens.ScreenText
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

// Shared single-argument lambda; [caseIndex] selects which body runs.
class FormatLambda(val caseIndex: Int) : (Any?) -> Any? {
    /**
     * Every branch casts p, so an argument of the wrong type throws ClassCastException. Any
     * caseIndex without its own branch, negative or above 28, falls to the last branch.
     */
    override fun invoke(p: Any?): Any? {
        return when (caseIndex) {
            // Integer division truncates toward zero: 95 gives 3 and -45 gives -1.
            0 -> (p as Int) / 30
            1 -> (p as OnboardingOption).value
            2 -> (p as Int) / 30
            3 -> { p as Float; Unit }
            4 -> { (p as jd.i_2).c = true; Unit }
            5 -> String.format("%02x", p as Byte)
            6 -> {
                val entry = p as Map.Entry<String, Number>
                val key = entry.key
                val value = entry.value.toInt()
                // A count of 1 or less returns the key unchanged. Larger counts are joined to the
                // key with "*".
                if (value > 1) ScreenText.joinWithCount(value, key, "*") else key
            }
            7 -> { p as androidx.compose.ui.semantics.d0; g0.a_2.a; Unit }
            8 -> { p as androidx.compose.ui.semantics.d0; Unit }
            9, 10 -> { p as androidx.compose.ui.node.p2_2; throw ClassCastException() }
            // Masking keeps the value in 0..255, so a byte of -1 formats as "ff".
            11 -> String.format("%02x", (p as Byte).toInt() and 0xff)
            12 -> (p as h7.k0_2).h == null
            13 -> (p as String).lowercase()
            14 -> { p as h7.z2_2; Unit }
            15 -> (p as h7.h1).x
            16 -> kotlin.collections.n_2.U((p as h7.h1).j)
            17 -> {
                val group = p as h7.n1_2
                Pair(group.b, group.c)
            }
            18 -> (p as h7.h1).x
            19 -> kotlin.collections.n_2.U((p as h7.h1).j)
            20 -> {
                val group = p as h7.n1_2
                Pair(group.b, group.c)
            }
            // Elements get their indices in the order they are added here, so reordering these
            // calls changes each name's index.
            21 -> { p as ClassSerialDescriptorBuilder
                p.element("JsonPrimitive", jd.q_2(DeferredLambda(24)))
                p.element("JsonNull", jd.q_2(DeferredLambda(25)))
                p.element("JsonLiteral", jd.q_2(DeferredLambda(26)))
                p.element("JsonObject", jd.q_2(DeferredLambda(27)))
                p.element("JsonArray", jd.q_2(DeferredLambda(28)))
                Unit }
            22 -> { val (k, v) = p as Map.Entry<String, jd.n_2>
                    val sb = StringBuilder()
                    kotlinx.serialization.json.internal.a0.a(sb, k); sb.append(':'); sb.append(v.toString())
                    sb.toString() }
            23 -> (p as ec.g_2) as? kotlinx.coroutines.w_2
            24 -> ((p as l1.b_2) !is l1.t_2)
            25 -> { p as l1.q_2
                    a2.a_2.r(StringBuilder("[").append(p.b).append(", "), p.c, ')') }
            26 -> {
                val list = p as List<Any?>
                val first = list[0]
                val restore = l1.e0.h.c as (Any?) -> Any?
                val firstValue = if (first == false || first == null) null else restore(first) as l1.h0_2
                val second = list[1]
                val secondValue = if (second == false || second == null) null else restore(second) as l1.h0_2
                val third = list[2]
                val thirdValue = if (third == false || third == null) null else restore(third) as l1.h0_2
                val fourth = list[3]
                val fourthValue = if (fourth == false || fourth == null) null else restore(fourth) as l1.h0_2
                l1.n0_2(firstValue, secondValue, thirdValue, fourthValue)
            }
            27 -> {
                val list = p as List<Any?>
                val entries = list[1]
                val restored = if (entries == false || entries == null) null
                    else (l1.e0.a.c as (Any?) -> Any?)(entries) as List<Any?>
                // text!! throws NullPointerException when the first element is null.
                val text = list[0] as String?
                l1.g_2(restored, text!!)
            }
            28 -> u1.l_2(p as Int)
            else -> {
                val list = p as List<Any?>
                // Any Number type is accepted for both values and converted to Float.
                u1.p_2((list[0] as Number).toFloat(), (list[1] as Number).toFloat())
            }
        }
    }
}
