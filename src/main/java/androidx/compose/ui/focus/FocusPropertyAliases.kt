// The FocusProperties setters the screens call under their shrunk names: d / g / i / b = up /
// down / left / right, e = canFocus; b0.c = FocusRequester.Default.
package androidx.compose.ui.focus

fun FocusProperties.d(requester: FocusRequester) { up = requester }
fun FocusProperties.g(requester: FocusRequester) { down = requester }
fun FocusProperties.i(requester: FocusRequester) { left = requester }
fun FocusProperties.b(requester: FocusRequester) { right = requester }

val FocusRequester.Companion.c: FocusRequester get() = FocusRequester.Default

/** FocusRequester.requestFocus() for Java callers (its Kotlin form takes a value-class direction). */
fun requestFocusOf(requester: FocusRequester) {
    requester.requestFocus()
}
