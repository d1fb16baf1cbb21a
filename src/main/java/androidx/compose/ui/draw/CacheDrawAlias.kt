// Compose's CacheDrawScope under the shrunk name SwitchLambda 14 and 22 use.
package androidx.compose.ui.draw

typealias f_2 = CacheDrawScope
