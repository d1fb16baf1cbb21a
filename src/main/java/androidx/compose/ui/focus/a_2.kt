// Compose's FocusEnterExitScope (focusProperties' onEnter / onExit) under the shrunk name SwitchFunction1 casts to.
package androidx.compose.ui.focus

typealias a_2 = FocusEnterExitScope
