// Bridge for Java callers: hands on to FocusEnterExitScope.requestedFocusDirection, whose JVM getter
// name is mangled. The direction is passed as its raw int (3 = Left, 4 = Right), the way FocusDirection
// is held on the JVM; a value class's hash code is that int.
@file:JvmName("a_2")

package androidx.compose.ui.focus

fun a(scope: FocusEnterExitScope): Int = scope.requestedFocusDirection.hashCode()
