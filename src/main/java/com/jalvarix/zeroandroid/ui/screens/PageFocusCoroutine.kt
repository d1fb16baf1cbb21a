/*
 * Coroutine body that moves focus to match the overlay page shown once two frames have passed. The
 * Main page gets back the requester that opened a sub-page, or fullScreenRequester if none is
 * stored, while SetTime and Move use the first focus target of their menu entries.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import com.jalvarix.zeroandroid.ui.components.MenuEntry
import com.jalvarix.zeroandroid.ui.components.MenuList
import kotlinx.coroutines.CoroutineScope

class PageFocusCoroutine(
    private val fullScreenRequester: FocusRequester,
    private val setTimeEntries: List<MenuEntry>,
    private val moveEntries: List<MenuEntry>,
    private val page: MutableState<OverlayPage>,
    private val pageOpener: MutableState<FocusRequester?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Wait two frames before moving focus.
        withFrameNanos { }
        withFrameNanos { }
        val focusRequester = when (page.value) {
            OverlayPage.Main -> pageOpener.value ?: fullScreenRequester
            OverlayPage.SetTime -> MenuList.initialFocusRequester(setTimeEntries)
            OverlayPage.Move -> MenuList.initialFocusRequester(moveEntries)
        }
        // Clearing pageOpener after its use means a later return to Main without a new opener
        // falls back to fullScreenRequester.
        if (page.value == OverlayPage.Main) pageOpener.value = null
        // A null requester skips focus, and runCatching drops any exception requestFocus throws.
        focusRequester?.let { requester -> runCatching { requester.requestFocus() } }
    }
}
