// Compose's DrawScope under the invented name SwitchLambda 24 uses.
package drawing

typealias DrawingScope = androidx.compose.ui.graphics.drawscope.DrawScope
