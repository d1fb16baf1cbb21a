/*
 * Holds a sync peer's feature and flags and works out, from the connection state, which parts of
 * the feature apply.
 */
package com.jalvarix.zeroandroid.ui.screens

import com.jalvarix.zeroandroid.data.sync.SyncPeerFeature

data class SyncPeerPowers(
    val feature: SyncPeerFeature? = null,
    val connected: Boolean = false,
    val joinRequests: Boolean = false,
    val deleteSpaceRoute: Boolean = false,
) {
    val hasFeature: Boolean
        get() = feature != null
    val hasActiveFeature: Boolean
        get() = connected && feature?.activeWhenConnected == true
    /**
     * A connected peer always gives false here, and so does a null feature.
     */
    val isOfflineFeatureAvailable: Boolean
        get() = !connected && feature?.availableOffline == true
    val isConnectedFeatureFlagged: Boolean
        get() = connected && feature?.flaggedWhenConnected == true
}
