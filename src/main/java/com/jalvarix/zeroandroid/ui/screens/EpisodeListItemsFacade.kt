@file:JvmName("EpisodeListItems")
@file:JvmMultifileClass

package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp

// The series screen facade's members that Java callers (FocusSearchHandler) name.

/** The gap between the rows of a sheet. */
@get:JvmName("getSmallSpacing")
val SmallSpacing = 4.dp

/**
 * Moves focus from [current] by [delta] places in [items]; past either end [onEdge] decides
 * (true keeps the key, so focus stays in the list). True when the key was taken.
 */
fun moveFocusInList(delta: Int, current: FocusRequester, items: List<*>, onEdge: () -> Any?): Boolean {
    val target = items.getOrNull(items.indexOf(current) + delta) as? FocusRequester
        ?: return onEdge() as? Boolean ?: false
    return runCatching { target.requestFocus() }.getOrDefault(false)
}
