package com.jalvarix.zeroandroid.ui.components

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.lifecycle.Lifecycle

/** Which of a form's fields has the focus, by id. */
class FocusedFieldState {
    val focusedId: MutableState<String?> = mutableStateOf(null)
}

/** Matches texts against a query, in any case when asked. */
class TextMatcher(private val query: String) {
    fun matches(text: String, ignoreCase: Boolean): Boolean = text.contains(query, ignoreCase)
}

/** A tooltip: whether it shows. */
class TooltipState {
    val visible: MutableState<Boolean> = mutableStateOf(false)
}

/** The tooltip that shows, if any. */
class TooltipViewModel {
    val shown: MutableState<TooltipState?> = mutableStateOf(null)

    fun dismiss(state: TooltipState) {
        state.visible.value = false
        if (shown.value === state) shown.value = null
    }
}

/** Where a form field lies, in the root's coordinates. */
class FieldBounds(var bounds: Rect)

/**
 * Tracks where a form's fields lie on screen: [version] counts the moves, and a move of the
 * focused field is handed to [onMoved] (to keep it in view).
 */
class FieldPositionTracker(private val onMoved: (Rect) -> Unit) {
    val fields = HashMap<String, FieldBounds>()
    val version: MutableIntState = mutableIntStateOf(0)
    var rootCoordinates: LayoutCoordinates? = null
    var focusedFieldId: String? = null

    fun onFocusedFieldMoved(bounds: Rect) = onMoved(bounds)
}

/** Whether a session's screen is resumed, as its lifecycle tells. */
class SessionObserver {
    val resumed: MutableState<Boolean> = mutableStateOf(false)

    fun onEvent(event: Lifecycle.Event) {
        resumed.value = event.targetState.isAtLeast(Lifecycle.State.RESUMED)
    }
}

/** A vertical band's colours (raw Color values): the outer ones along the top and bottom edges, the inner ones between. */
class GradientColors(val outerTop: Long, val innerTop: Long, val innerBottom: Long, val outerBottom: Long)

/** Draw lambdas: kind 2 draws nothing (an area of no height). */
class DrawLambdas(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? = Unit
}
