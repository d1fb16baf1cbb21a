package com.jalvarix.zeroandroid.ui.screens

/**
 * Bound reference to applyGuideCacheInvalidation for one live guide state.
 */
class GuideCacheInvalidator(
    private val guideState: LiveGuideState,
) : Function1<GuideCacheInvalidationAction, Unit> {

    /**
     * Each call applies the action to the guide state captured at construction.
     */
    override fun invoke(action: GuideCacheInvalidationAction): Unit =
        applyGuideCacheInvalidation(guideState, action)
}
