@file:JvmName("LiveKeyEventsKt")
@file:JvmMultifileClass

package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.geometry.Rect
import com.jalvarix.zeroandroid.ui.GlideRequester
import com.jalvarix.zeroandroid.ui.focus.FocusRecoveryRegistry
import keyinput.Constants
import keyinput.KeyActions

// The live screen's key plumbing that KeyEventLambda calls: the category glide and the focus keys.

/** Where a glide goes. */
enum class GlideDestination { LIVE_CATEGORIES }

/** A glide to [bounds]; [animate] moves there over frames, [takeFocus] focuses what it reaches. */
class CategoryGlideRequest(val bounds: Rect, val animate: Boolean, val takeFocus: Boolean)

/**
 * The live screen's glide toward its category list (desktop view): [boundsProvider] gives the
 * list's bounds, [requester] carries a request out; [pending] holds until it is done.
 */
class CategoryGlideState(@JvmField val requester: GlideRequester, @JvmField val boundsProvider: () -> Rect?) {
    @JvmField var enabled = true
    @JvmField var pending = false
    @JvmField var destination: GlideDestination? = null
    @JvmField var lastRequest: CategoryGlideRequest? = null

    /** Where a glide would go: the category list's bounds, once it is laid out. */
    fun target(): Rect? = boundsProvider()
}

/** The part of the live screen that holds focus. */
enum class FocusSection { CATEGORIES, GUIDE }

class FocusLocation(@JvmField val section: FocusSection)

object LiveCategoryLocals {
    /** The glide of the live screen's category list, for what its rows draw. */
    @JvmField
    val glideLocal: ProvidableCompositionLocal<CategoryGlideState?> = staticCompositionLocalOf { null }
}

/** Kind 6 runs a select action. */
class ScreenCallback(private val kind: Int, private val action: () -> Any?) : () -> Any? {
    override fun invoke(): Any? = action()
}

/**
 * A key on a focusable element registered as [kind]:[focusKey]: a press records it as the place
 * that holds focus and runs [onKey]; OK (center or enter) also selects it and is consumed.
 */
fun handleFocusKey(
    event: android.view.KeyEvent,
    registry: FocusRecoveryRegistry,
    focusKey: String,
    kind: String,
    onKey: () -> Any?,
    onSelect: () -> Any?,
): Boolean {
    if (Constants.type(event) != 2) return false
    registry.capture("$kind:$focusKey")
    onKey()
    val key = Constants.key(event.keyCode)
    if (!KeyActions.matches(key, KeyActions.center) && !KeyActions.matches(key, KeyActions.enter)) return false
    onSelect()
    return true
}
