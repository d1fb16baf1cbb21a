/*
 * Wraps one call to routeRequestStillCurrent as a no-argument function, so the same check can be
 * rerun later with the navigation state, states and request values captured here.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Bound reference to the routeRequestStillCurrent check of the live category navigation.
 */
class LiveCategoryRouteAdapter(
    private val navigationState: LiveCategoryNavigationState,
    private val nonLiveFeaturesEnabledState: State<*>,
    private val routeFocusRequest: Int,
    private val firstCategoryFocusRequestState: State<*>,
    private val targetId: String,
    private val drawerOpenState: State<*>,
    private val fullscreenPlayerVisibleState: State<*>,
    private val abandonedCategoryRouteFocusRequest: MutableState<Int>,
) : Function0<Any?> {

    /**
     * The states are read afresh on each call, while routeFocusRequest and targetId stay fixed at
     * construction.
     */
    override fun invoke(): Any? =
        routeRequestStillCurrent(
            navigationState, nonLiveFeaturesEnabledState, routeFocusRequest,
            firstCategoryFocusRequestState, targetId, drawerOpenState,
            fullscreenPlayerVisibleState, abandonedCategoryRouteFocusRequest
        )
}
