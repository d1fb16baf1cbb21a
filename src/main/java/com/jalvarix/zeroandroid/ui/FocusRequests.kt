package com.jalvarix.zeroandroid.ui

import androidx.compose.ui.focus.FocusRequester

/** Asks [requester] for focus; whether it could (a requester not attached yet cannot). */
fun tryRequestFocus(requester: FocusRequester): Boolean = runCatching { requester.requestFocus(); true }.getOrDefault(false)
