// Compose's FocusEnterExitScope (focusProperties' onEnter / onExit) under the shrunk name SwitchFunction1 casts to.
// Bridge for Java callers (FocusChangeHandler): a hands on to FocusEnterExitScope.requestedFocusDirection, whose
// JVM getter name is mangled. The direction is passed as its raw int (3 = Left, 4 = Right), the way FocusDirection
// is held on the JVM; a value class's hash code is that int.
@file:JvmName("a_2")

package androidx.compose.ui.focus

typealias a_2 = FocusEnterExitScope

fun a(scope: FocusEnterExitScope): Int = scope.requestedFocusDirection.hashCode()
