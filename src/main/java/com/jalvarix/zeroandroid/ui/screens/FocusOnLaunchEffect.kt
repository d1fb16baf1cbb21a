package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The sync tour screen's launch effect: focus goes to [focus] (the Next button) once it can take it. */
class FocusOnLaunchEffect(private val focus: FocusRequester, @Suppress("unused") private val completion: Continuation<*>?) :
    (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val body: suspend () -> Unit = { focus.focusSoon() }
        @Suppress("UNCHECKED_CAST")
        return (body as (Continuation<Unit>) -> Any?)(continuation)
    }
}
