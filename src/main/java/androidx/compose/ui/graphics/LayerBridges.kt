// Bridge for Java callers: GraphicsLayerScope's compositingStrategy setter, whose JVM name is mangled;
// the strategy comes as its raw int (0 Auto, 1 Offscreen, 2 ModulateAlpha).
@file:JvmName("LayerBridges")

package androidx.compose.ui.graphics

fun h(scope: GraphicsLayerScope, strategy: Int) {
    scope.compositingStrategy = listOf(CompositingStrategy.Auto, CompositingStrategy.Offscreen, CompositingStrategy.ModulateAlpha)[strategy]
}
