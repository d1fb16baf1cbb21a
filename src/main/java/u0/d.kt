// Compose's DrawScope under the shrunk name LambdaDispatcher casts to.
package u0

typealias d = androidx.compose.ui.graphics.drawscope.DrawScope
