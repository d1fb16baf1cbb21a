/*
 * Wraps a focus-change callback and a shared focused-key state as a three-argument function, so
 * callers pass only target id, column index and focus flag to reportInternalLeftFocus.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableState

class InternalLeftFocusReporter(
    private val onInternalLeftTargetFocusChange: (String?) -> Unit,
    private val focusedInternalLeftKey: MutableState<String?>,
) : Function3<String, Int, Boolean, Unit> {
    override fun invoke(
        targetId: String,
        columnIndex: Int,
        focused: Boolean,
    ) {
        reportInternalLeftFocus(
            onInternalLeftTargetFocusChange,
            focusedInternalLeftKey,
            targetId,
            columnIndex,
            focused,
        )
    }
}
