// Compose's Key under the shrunk name ScreenCallbacks casts to; its shrunk members (a = keyCode and
// Key.equals, e/f/g/h = the direction keys) are extensions in com.jalvarix.zeroandroid.ui.screens.
package b1

typealias b_2 = androidx.compose.ui.input.key.Key
