package com.jalvarix.zeroandroid.ui.components

import androidx.compose.runtime.mutableStateOf

/** A settings text field: what it holds, and whether it is being edited. */
class FieldController(initial: String) {
    val text = mutableStateOf(initial)
    val editing = mutableStateOf(false)
}
