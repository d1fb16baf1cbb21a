/*
 * Passes a reference string unchanged to the target's source.
 */
package com.jalvarix.zeroandroid.playback

suspend fun applyPlaybackSourceCoroutine(ref: String, controller: ApplySourceTarget){
        controller.source.q(ref)
}
