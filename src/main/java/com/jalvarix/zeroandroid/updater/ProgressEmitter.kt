/*
 * Wraps a plain progress callback as a suspending function, so download code can report progress
 * and wait until the callback has run on its chosen context.
 */
package com.jalvarix.zeroandroid.updater

import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

// Forwards each progress value to onProgress on progressCallbackContext.
class ProgressEmitter(
    private val progressCallbackContext: CoroutineContext,
    private val onProgress: (Float) -> Unit,
) : suspend (Float) -> Unit {
    override suspend operator fun invoke(progress: Float) {
        withContext(progressCallbackContext) {
            onProgress(progress)
        }
    }
}
