// Compose's FocusRequester under the shrunk name LiveKeyHandler imports.
package androidx.compose.ui.focus

typealias b0 = FocusRequester
