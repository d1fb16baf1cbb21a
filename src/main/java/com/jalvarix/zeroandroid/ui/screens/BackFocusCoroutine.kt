/*
 * Coroutine body that passes its single FocusRequester to FocusRequests.awaitAndRequestFocus and
 * does nothing else.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

class BackFocusCoroutine(
    private val backFocusRequester: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FocusRequests.awaitAndRequestFocus(backFocusRequester)
    }
}
