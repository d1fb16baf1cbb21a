// Compose's VectorPainter under the shrunk name SwitchLambda 14 uses.
package androidx.compose.ui.graphics.vector

typealias n0_2 = VectorPainter
