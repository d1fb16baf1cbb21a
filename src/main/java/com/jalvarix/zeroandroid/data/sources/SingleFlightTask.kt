package com.jalvarix.zeroandroid.data.sources

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The body of SingleFlightRunner's shared job: runs the suspending [action] once. */
class SingleFlightTask(
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val action: (Continuation<Unit>) -> Any?,
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? = action(continuation)
}
