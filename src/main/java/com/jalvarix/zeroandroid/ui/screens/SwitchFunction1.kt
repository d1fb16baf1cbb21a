/*
 * Packs many small single-argument lambdas into one class, with the constructor's selector fixing
 * which branch every invoke runs. Most branches cast arg to the type they expect, so a wrong
 * argument type makes the cast throw; the type-test branches return a Boolean instead. Any
 * selector not listed, negatives included, takes the else branch.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.material3.t2_2
import androidx.compose.ui.focus.a_2
import androidx.compose.ui.graphics.e0
import androidx.compose.ui.graphics.GraphicsLayerScope
import com.jalvarix.zeroandroid.data.onboarding.OnboardingOption
import com.jalvarix.zeroandroid.data.settings.AppTheme
import com.jalvarix.zeroandroid.data.settings.StartupChannelMode
import com.jalvarix.zeroandroid.data.sources.SourceItem
import com.jalvarix.zeroandroid.data.sports.SportsEntry
import com.jalvarix.zeroandroid.ui.components.AppColors
import com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingAction
import com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingCancelled
import com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingFinished
import com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingNotice
import com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingPrompt
import com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingResult

class SwitchFunction1(val selector: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        return when (selector) {
            0 -> (arg as SourceItem).id
            1 -> { (arg as a_2).b = true; Unit }
            2 -> arg is SportsEntry
            3 -> arg is OnboardingResult
            4 -> arg is StartupChannelMode
            5 -> arg is AppTheme
            6 -> arg is OnboardingPrompt
            // OnboardingFinished is matched by type, OnboardingCancelled by equality.
            7 -> arg is OnboardingFinished || arg == OnboardingCancelled
            // A null Int yields an empty string rather than "null"; 7 yields "7".
            8 -> (arg as Int?)?.toString().orEmpty()
            // Integer division truncates: 95 gives 3, 29 gives 0.
            9 -> (arg as Int) / 30
            10 -> { // Repeating bars over the full height, left to right across the width.
                val d = arg as u0.d
                val barW = d.d0(6)
                val barG = d.d0(4)
                var x = 0f
                // The loop bound is the float in the upper 32 bits of d.f(); its low 32 bits give
                // the height.
                while (x < Float.fromBits((d.f() shr 32).toInt())) {
                    val color = AppColors.stripeColor()
                    // Offset and size are each packed as two floats in one Long, first value in
                    // the high 32 bits, second in the low 32.
                    val topLeft = (x.toRawBits().toLong() shl 32) or (0f.toRawBits().toLong() and 0xffffffffL)
                    // The last bar is clamped to the bound: with bound 15, barW 6 and barG 4, bars
                    // start at 0 and 10, the second 5 wide, and x 20 ends the loop.
                    val width = minOf(barW, Float.fromBits((d.f() shr 32).toInt()) - x)
                    val height = Float.fromBits((d.f() and 0xffffffffL).toInt())
                    u0.d.m0(
                        d,
                        color,
                        topLeft,
                        (height.toRawBits().toLong() and 0xffffffffL) or (width.toRawBits().toLong() shl 32),
                        0f,
                        null,
                        120,
                    )
                    x += barW + barG
                }
                Unit
            }
            11 -> (arg as Int?)?.toString().orEmpty()
            // An empty string returns true, since all holds when there are no characters.
            12 -> (arg as String).all { it in '0'..'9' }
            13 -> arg is OnboardingAction
            14 -> arg is OnboardingNotice
            15 -> (arg as t2_2).o
            16 -> (arg as OnboardingOption).id
            17 -> { val s = arg as GraphicsLayerScope; s.m(0.56f); s.n(0.56f); s.r(e0.h(0f, 0f)); Unit }
            18 -> (arg as t2_2).g
            19 -> (arg as t2_2).o
            20 -> (arg as t2_2).o
            21 -> (arg as t2_2).o
            22 -> (arg as Int?)?.toString().orEmpty()
            23 -> (arg as Int) / 30
            24 -> (arg as t2_2).o
            25 -> (arg as t2_2).i
            26 -> (arg as t2_2).o
            27 -> (arg as t2_2).o
            28 -> (arg as t2_2).n
            else -> (arg as t2_2).o
        }
    }
}
