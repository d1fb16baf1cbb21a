@file:JvmName("d")

package b1

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

// Bridges under the shrunk name KeyEventHandler3 calls (Compose's KeyEvent_androidKt), handing on
// to Compose's key API, whose Java names are mangled: a = Key(nativeKeyCode), c = the event's type.

fun a(nativeKeyCode: Int): Long = Key(nativeKeyCode).keyCode

/** The event's KeyEventType as its value: 2 key down, 1 key up, 0 unknown. */
fun c(event: android.view.KeyEvent): Int = when (KeyEvent(event).type) {
    KeyEventType.KeyDown -> 2
    KeyEventType.KeyUp -> 1
    else -> 0
}
