// Compose's Key under the shrunk name b_2. Kotlin (ScreenCallbacks) casts to it through the typealias; its shrunk
// members there (a = keyCode and Key.equals, e/f/g/h = the direction keys) are extensions in
// com.jalvarix.zeroandroid.ui.screens. Java (KeyEventHandler3) reaches this file's class, a bridge to the Key
// companion getters that are mangled in Java: e = Key.DirectionUp, f = Key.DirectionDown, a = Key equality.
@file:JvmName("b_2")

package b1

import androidx.compose.ui.input.key.Key

typealias b_2 = Key

@JvmField val e: Long = Key.DirectionUp.keyCode

@JvmField val f: Long = Key.DirectionDown.keyCode

fun a(key: Long, other: Long): Boolean = Key(key) == Key(other)
