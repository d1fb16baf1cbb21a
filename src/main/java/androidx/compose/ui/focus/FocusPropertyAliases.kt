// Compose's FocusProperties and FocusState under the shrunk names the screens use, with the
// setters they call: d / g / i / b = up / down / left / right, e = canFocus; b0.c = FocusRequester.Default.
package androidx.compose.ui.focus

typealias u_2 = FocusProperties
typealias h0_2 = FocusState

fun FocusProperties.d(requester: FocusRequester) { up = requester }
fun FocusProperties.g(requester: FocusRequester) { down = requester }
fun FocusProperties.i(requester: FocusRequester) { left = requester }
fun FocusProperties.b(requester: FocusRequester) { right = requester }

val FocusRequester.Companion.c: FocusRequester get() = FocusRequester.Default

/** FocusRequester.requestFocus() for Java callers (its Kotlin form takes a value-class direction). */
fun requestFocusOf(requester: FocusRequester) {
    requester.requestFocus()
}
