package androidx.compose.ui.platform

// Compose's SoftwareKeyboardController under the shrunk names SwitchAction casts to.
typealias k4_2 = SoftwareKeyboardController
typealias a3 = SoftwareKeyboardController
