// Compose's GraphicsLayerScope under the shrunk name LambdaDispatcher casts to.
package androidx.compose.ui.graphics

typealias r0_2 = GraphicsLayerScope
