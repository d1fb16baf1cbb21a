// Compose's LayoutCoordinates under the shrunk name LambdaDispatcher casts to.
package androidx.compose.ui.layout

typealias z_2 = LayoutCoordinates
