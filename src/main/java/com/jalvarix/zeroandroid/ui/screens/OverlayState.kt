package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState

// The screen models ActionDispatcher's kinds 21 to 28 act on.

/** Opens a screen by its route; null goes back to none (kind 21). */
class ScreenNavigator(private val open: (String?) -> Unit) {
    fun select(route: String?) = open(route)
}

/** A screen that loads its content again (kind 22). */
class ReloadableScreen(private val load: () -> Unit) {
    fun reload() = load()
}

/** A screen that tries again after a failure (kind 23); [retryCount] counts the tries (kind 24). */
class RetryableScreen(private val tryAgain: () -> Unit) {
    val retryCount: MutableLongState = mutableLongStateOf(0L)

    fun retry() = tryAgain()
}

/**
 * An overlay over a screen: [visible] shows it (kind 28), kind 26 hides it for good. Back with the
 * overlay open ([openCount] > 0) first brings focus back to it ([focusRequester]); [onBack] runs
 * only when the [host] still lacks focus (kind 27). Any other kind leaves through [onExit].
 */
class OverlayState(
    val host: MutableState<FocusState?>,
    val focusRequester: FocusRequester?,
    private val back: () -> Boolean,
    private val exit: () -> Unit,
) {
    val visible = mutableStateOf(false)
    var dismissed = false
    var openCount = 0

    fun onBack(): Boolean = back()
    fun onExit() = exit()
}

/** Whether the focus state an overlay's host last reported has focus in it. */
fun isHostFocused(host: MutableState<FocusState?>): Boolean = host.value?.hasFocus == true
