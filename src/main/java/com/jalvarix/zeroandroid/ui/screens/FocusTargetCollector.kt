package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.snapshotFlow
import com.jalvarix.zeroandroid.ui.focus.FocusRecoveryRegistry

private suspend fun focusTargetCollector(
    targets: List<FocusTarget>,
    registry: FocusRecoveryRegistry,
    state: FocusContentState,
) {
    // Built once per call. With duplicate keys the last target wins, and an event matching no key
    // passes null.
    val indexed = targets.associateBy { target -> FocusTargetKeys.keyOf(target) }
    snapshotFlow { registry.events }.collect {
        state.restoreFocus(indexed[it])
    }
}

/** Hands each area the registry announces back its focus (the screens' entry to the collector). */
internal suspend fun collectFocusTargets(targets: List<FocusTarget>, registry: FocusRecoveryRegistry, state: FocusContentState) =
    focusTargetCollector(targets, registry, state)
