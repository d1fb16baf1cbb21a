/*
 * Wraps fixed attempt, session and decision values as a one-argument predicate; each call forwards
 * them, plus the given token, to ZeroPlaybackService.isAttemptStillAuthorized.
 */
package com.jalvarix.zeroandroid.playback

class AttemptAuthorizationCheck(
    private val attemptToken: Media3AttemptToken,
    private val service: ZeroPlaybackService,
    private val recoverySession: PlaybackRecoverySession,
    private val decisionId: Long,
    private val attemptId: Long,
) : (Media3AttemptToken) -> Boolean {
    override fun invoke(it: Media3AttemptToken): Boolean {
        return ZeroPlaybackService.isAttemptStillAuthorized(attemptToken, service, recoverySession, decisionId, attemptId, it)
    }
}
