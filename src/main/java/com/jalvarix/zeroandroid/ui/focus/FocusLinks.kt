package com.jalvarix.zeroandroid.ui.focus

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties

/** Explicit focus neighbours. */
object FocusLinks {
    /**
     * Links [modifier]'s node to its neighbours: [up], [down], [left] and [right] where given
     * (the flags and mask of the shrunk call leave the others to Compose's own search).
     */
    @JvmStatic
    fun linkFocus(
        modifier: Modifier, up: FocusRequester?, down: FocusRequester?, left: FocusRequester?, right: FocusRequester?,
        endOfRow: Boolean, b6: Boolean, b7: Boolean, b8: Boolean, mask: Int,
    ): Modifier = modifier.focusProperties {
        up?.let { this.up = it }
        down?.let { this.down = it }
        left?.let { this.left = it }
        right?.let { this.right = it }
    }
}
