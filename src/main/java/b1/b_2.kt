package b1

import androidx.compose.ui.input.key.Key

// A bridge under the shrunk name KeyEventHandler3 uses for Compose's Key, whose companion getters
// are mangled in Java: e = Key.DirectionUp, f = Key.DirectionDown, a = Key equality.
@Suppress("ClassName")
object b_2 {
    @JvmField val e: Long = Key.DirectionUp.keyCode
    @JvmField val f: Long = Key.DirectionDown.keyCode

    @JvmStatic fun a(key: Long, other: Long): Boolean = Key(key) == Key(other)
}
