package com.jalvarix.zeroandroid.ui.focus

import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.compositionLocalOf

/** The focus state handed down to the screens below it; none by default. */
object FocusLocals {
    @JvmField val localFocusState: CompositionLocal<Any?> = compositionLocalOf { null }
}
