/*
 * Collects the owner's session controller events forever through a ControllerEventCollector; run
 * ends only by throwing or cancellation.
 */
package com.jalvarix.zeroandroid.playback

class ControllerFlowCollector(
    private val owner: PlaybackController
) {
    suspend fun run(): Nothing {
        val controllerEvents = this.owner.sessionState.controllerEvents
        val collector = ControllerEventCollector(this.owner, 3)
        controllerEvents.collect(collector)
    }
}
