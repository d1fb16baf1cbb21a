/*
 * Names the kinds of text ScreenLambda2 draws; KindText builds one ScreenLambda2 for a text and
 * kind and runs it as a composable body.
 */
package com.jalvarix.zeroandroid.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.jalvarix.zeroandroid.data.sources.ScreenLambda2

/** The kinds of text that data.sources.ScreenLambda2 draws. */
object TextKinds {
    const val LABEL = 3
    const val LABEL_MEDIUM = 4
    const val BADGE = 5
    const val TAG = 6
    const val TAG_BOLD = 7
    const val SECTION_TITLE = 8
    const val LIGHTS_LABEL = 9
    const val ONBOARDING_HEADLINE = 10
    const val ONBOARDING_BULLET = 11
    const val ONBOARDING_CAPTION = 12
    const val ONBOARDING_TEXT = 13
}

/** Draws [text] as ScreenLambda2's [kind] (one of [TextKinds]). */
@Composable
fun KindText(text: String, kind: Int) {
    // Remembered with text and kind as keys, so a new one is built only when either changes.
    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
    val body = remember(text, kind) { ScreenLambda2(text, kind) } as @Composable () -> Unit
    body()
}
