package com.jalvarix.zeroandroid.ui.focus

import androidx.compose.ui.focus.FocusRequester

/** A list's rows' focus requesters by row key, made as the rows first ask. */
class FocusController {
    val requesters = mutableMapOf<String, FocusRequester>()

    fun requester(key: String): FocusRequester = requesters.getOrPut(key) { FocusRequester() }
}
