/*
 * Forwards the reveal flag to the backdrop, first its current value and then each change; it
 * returns only when cancelled.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.jalvarix.zeroandroid.ui.components.TopBarBackdrop

suspend fun topBarRevealCollector(
    reveal: State<Boolean>,
    topBarBackdrop: TopBarBackdrop
) {
    snapshotFlow { reveal.value }.collect { topBarBackdrop.onReveal(it) }
}
