// Compose's ScrollState under the shrunk name ScreenCallbacks casts to.
package androidx.compose.foundation

typealias i3_2 = ScrollState
