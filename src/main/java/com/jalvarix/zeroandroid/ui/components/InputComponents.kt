package com.jalvarix.zeroandroid.ui.components

import android.view.KeyEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.platform.SoftwareKeyboardController

object InputComponents {
    /** Cancels a text input: the keyboard hides, editing ends, the text is dropped, and focus goes back to [requester]. */
    @JvmStatic
    fun dismissInput(keyboard: SoftwareKeyboardController?, editing: MutableState<Boolean>, text: MutableState<String>, requester: FocusRequester) {
        keyboard?.hide()
        editing.value = false
        text.value = ""
        runCatching { requester.requestFocus() }
    }

    /** The digit a key types (the number row or the keypad), or null. */
    @JvmStatic
    fun digitForKey(key: Long): Int? = when (val code = Key(key).nativeKeyCode) {
        in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 -> code - KeyEvent.KEYCODE_0
        in KeyEvent.KEYCODE_NUMPAD_0..KeyEvent.KEYCODE_NUMPAD_9 -> code - KeyEvent.KEYCODE_NUMPAD_0
        else -> null
    }
}
