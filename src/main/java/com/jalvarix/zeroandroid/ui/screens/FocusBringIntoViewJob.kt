/*
 * Scrolls the element into view through its requester, but only if it was focused at construction.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.relocation.BringIntoViewRequester

class FocusBringIntoViewJob(
    private val focused: Boolean,
    private val bringIntoView: BringIntoViewRequester,
) {

    suspend fun run() {
        if (focused) {
            bringIntoView.bringIntoView()
        }
    }
}
