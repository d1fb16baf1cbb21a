// Bridge for Java callers: hands on to launch, whose defaults (context, start) Java cannot leave
// out; a null context or start (mask bits 0 and 1) takes the default.
@file:JvmName("d0")

package kotlinx.coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

@Suppress("UNUSED_PARAMETER")
fun A(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
    scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block)
