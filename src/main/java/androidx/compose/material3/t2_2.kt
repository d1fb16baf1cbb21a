// Compose's Typography under the shrunk name SwitchFunction1 casts to; its text styles' shrunk field names are
// extension properties in com.jalvarix.zeroandroid.ui.screens (ShrunkComposeMembers.kt).
package androidx.compose.material3

typealias t2_2 = Typography
