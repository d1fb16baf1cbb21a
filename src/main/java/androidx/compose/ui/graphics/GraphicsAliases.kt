// Compose's ImageBitmap and GraphicsLayerScope under the shrunk names LambdaDispatcher casts to.
package androidx.compose.ui.graphics

typealias h_2 = ImageBitmap
typealias r0_2 = GraphicsLayerScope
