// Compose, lifecycle and snapshot members under the shrunk names SwitchLambda calls; each hands on
// to the real member named beside it.
package com.jalvarix.zeroandroid.data.sync

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder

/** FocusState.isFocused. */
fun FocusState.a(): Boolean = isFocused

/** LayoutCoordinates' isAttached, localBoundingBoxOf(other, clipBounds) and localToRoot (offsets packed). */
fun LayoutCoordinates.j(): Boolean = isAttached
fun LayoutCoordinates.l(other: LayoutCoordinates, clipBounds: Boolean): Rect = localBoundingBoxOf(other, clipBounds)
fun LayoutCoordinates.L(offset: Long): Long =
    localToRoot(Offset(Float.fromBits((offset shr 32).toInt()), Float.fromBits(offset.toInt()))).packedValue

/** MutableIntState's intValue, and MutableFloatState's floatValue setter. */
fun MutableIntState.h(): Int = intValue
fun MutableIntState.i(value: Int) { intValue = value }
fun MutableFloatState.i(value: Float) { floatValue = value }

/** Density.density (CacheDrawScope and GraphicsLayerScope are densities). */
fun Density.a(): Float = density

/** CacheDrawScope's own parameters ([a]), its size (packed) and onDrawBehind. */
val CacheDrawScope.a: CacheDrawScope get() = this
fun CacheDrawScope.f(): Long = size.packedValue
fun CacheDrawScope.b(block: (Any?) -> Any?): DrawResult = onDrawBehind { block(this) }

/** Shape.createOutline, the size packed. */
fun Shape.a(size: Long, layoutDirection: LayoutDirection, density: Density): Outline =
    createOutline(Size(Float.fromBits((size shr 32).toInt()), Float.fromBits(size.toInt())), layoutDirection, density)

/** GraphicsLayerScope's size (packed) and density. */
val GraphicsLayerScope.u0: Long get() = size.packedValue
val GraphicsLayerScope.v0: Density get() = this

/** LifecycleOwner.lifecycle and Lifecycle.addObserver. */
fun LifecycleOwner.g(): Lifecycle = lifecycle
fun Lifecycle.a(observer: LifecycleObserver) = addObserver(observer)

/** Snapshot.readObserver. */
fun Snapshot.e(): ((Any) -> Unit)? = androidx.compose.runtime.snapshots.u_2.readObserver(this)

/** Whether the set holds [id]. */
fun Set<String>.has(id: String): Boolean = id in this

/** NavController.graph. */
fun NavController.j(): NavGraph = graph

/** NavGraph.startDestinationId. */
val NavGraph.n0: Int get() = startDestinationId

/** NavOptionsBuilder's popUpTo destination id: setting it is popUpTo(id). */
var NavOptionsBuilder.d: Int
    get() = popUpToId
    set(id) = popUpTo(id) {}

/** Setting it true makes popUpTo pop its destination too (popUpTo(the same id) { inclusive }); the builder does not tell it back. */
var NavOptionsBuilder.e: Boolean
    get() = false
    set(inclusive) = popUpTo(popUpToId) { this.inclusive = inclusive }

/** NavOptionsBuilder's launchSingleTop and restoreState. */
var NavOptionsBuilder.b: Boolean
    get() = launchSingleTop
    set(value) { launchSingleTop = value }
var NavOptionsBuilder.c: Boolean
    get() = restoreState
    set(value) { restoreState = value }

/** PopUpToBuilder.inclusive. */
var PopUpToBuilder.a: Boolean
    get() = inclusive
    set(value) { inclusive = value }
