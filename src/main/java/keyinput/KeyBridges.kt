/*
 * Bridges that hand Java calls on to Compose's key API (KeyEvent_androidKt and the Key value
 * class), under the names the decompiled KeyEventLambda uses: Java cannot call the mangled
 * functions of Key and KeyEventType.
 */
@file:JvmName("KeyBridges")

package keyinput

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

object Constants {
    /** The event's KeyEventType as a number: 2 KeyDown, 1 KeyUp, 0 anything else. */
    @JvmStatic
    fun type(event: android.view.KeyEvent): Int = when (KeyEvent(event).type) {
        KeyEventType.KeyDown -> 2
        KeyEventType.KeyUp -> 1
        else -> 0
    }

    /** `Key(nativeKeyCode)`: the key's code. */
    @JvmStatic
    fun key(nativeKeyCode: Int): Long = Key(nativeKeyCode).keyCode
}

object KeyActions {
    @JvmField val dismiss: Long = Key.Back.keyCode
    @JvmField val directionUp: Long = Key.DirectionUp.keyCode
    @JvmField val directionDown: Long = Key.DirectionDown.keyCode
    @JvmField val center: Long = Key.DirectionCenter.keyCode
    @JvmField val enter: Long = Key.Enter.keyCode
    @JvmField val numPadEnter: Long = Key.NumPadEnter.keyCode

    /** Whether two key codes name the same Key. */
    @JvmStatic
    fun matches(key: Long, other: Long): Boolean = Key(key) == Key(other)
}
