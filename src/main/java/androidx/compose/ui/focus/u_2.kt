// Compose's FocusProperties under the shrunk name ScreenCallbacks casts to; its shrunk setters are in
// com.jalvarix.zeroandroid.ui.screens (ShrunkComposeMembers.kt).
package androidx.compose.ui.focus

typealias u_2 = FocusProperties
