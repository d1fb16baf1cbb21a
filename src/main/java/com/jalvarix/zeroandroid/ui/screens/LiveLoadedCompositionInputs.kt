/*
 * Bundles the coroutine scopes, category list state, guide scroll and viewport values, pixel
 * measurements and Android handles that a composition reads into one value. As a data class it
 * compares and copies by all fourteen properties.
 */
package com.jalvarix.zeroandroid.ui.screens

import android.view.View
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.Density
import androidx.lifecycle.LifecycleOwner
import com.jalvarix.zeroandroid.MainActivity
import com.jalvarix.zeroandroid.ui.focus.FocusRecoveryRegistry
import kotlinx.coroutines.CoroutineScope

/**
 * The two State properties give their current values when read, not values fixed at construction;
 * the three nullable properties may be absent.
 */
data class LiveLoadedCompositionInputs(
    val scope: CoroutineScope,
    val categoryRowFocusRequestScope: CoroutineScope,
    val categoryListState: LazyListState,
    val virtualGuideScrollingState: State<Boolean>,
    val viewportFirstVisibleGuideRowIndexState: State<Int>,
    val activeGuideViewportStartEpochSecondsForRender: Long?,
    val density: Density,
    val categoryItemHeightPx: Int,
    val categoryItemGapPx: Int,
    val focusManager: FocusManager,
    val view: View,
    val mainActivity: MainActivity?,
    val lifecycleOwner: LifecycleOwner,
    val focusRecoveryRegistry: FocusRecoveryRegistry?,
)
