/*
 * Describes a Media3 controller connection by generation, owner and player epoch, rejecting
 * negative values at construction.
 */
package com.jalvarix.zeroandroid.playback

import media.MediaControllerHandle

data class Media3ControllerOutput(
    val controller: MediaControllerHandle?,
    val connectionGeneration: Long,
    val ownerInstanceId: Long,
    val playerEpoch: Long,
) {
    init {
        require(connectionGeneration >= 0) { "connectionGeneration must not be negative" }
        require(ownerInstanceId >= 0) { "ownerInstanceId must not be negative" }
        require(playerEpoch >= 0) { "playerEpoch must not be negative" }
    }

    /**
     * A controller plus owner and epoch above zero are needed, so the all-zero EMPTY is never
     * active.
     */
    val isActive: Boolean get() = controller != null && ownerInstanceId > 0 && playerEpoch > 0

    /**
     * Null whenever inactive, so no key exists for EMPTY.
     */
    val sessionKey: Media3SessionKey? get() = if (isActive) Media3SessionKey(ownerInstanceId, playerEpoch) else null

    companion object {
        val EMPTY = Media3ControllerOutput(
            controller = null,
            connectionGeneration = 0,
            ownerInstanceId = 0,
            playerEpoch = 0,
        )
    }
}
