/*
 * Forwards its captured arguments to PlaybackController.playResolved as a one-argument suspend
 * lambda and returns that call's outcome. create copies the captured values into a fresh instance
 * bound to a new completion, and invoke runs that instance from its first step. If playResolved
 * suspends, this lambda is its continuation, so resuming it re-enters invokeSuspend in step 1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.jalvarix.zeroandroid.playback

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import app.data.model.MediaItem
import oc.a_2

internal class PlayResolvedLambda(
    private val playbackController: PlaybackController,
    private val resolved: MediaItem,
    private val startPositionMs: Long,
    private val preserveEquivalentActiveChannel: Boolean,
    private val livePreview: Boolean,
    private val mutationAuthorization: a_2,
    completion: Continuation<Any?>?,
) : SuspendLambda(1, completion), (Continuation<Any?>) -> Any? {
    // 0 = not started, 1 = waiting for the playback call to resume
    private var label = 0

    /**
     * Each call gets its own instance with label 0, so repeated invocations never share step
     * state.
     */
    override fun create(completion: Continuation<*>): Continuation<Unit> =
        PlayResolvedLambda(
            playbackController,
            resolved,
            startPositionMs,
            preserveEquivalentActiveChannel,
            livePreview,
            mutationAuthorization,
            completion as Continuation<Any?>,
        )

    override fun invoke(p1: Continuation<Any?>): Any? =
        (create(p1) as PlayResolvedLambda).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        return when (label) {
            0 -> {
                result.throwOnFailure()
                // label is set before the call so that a later resumption takes branch 1 instead
                // of calling playResolved again.
                label = 1
                val outcome = PlaybackController.playResolved(
                    playbackController,
                    resolved,
                    startPositionMs,
                    preserveEquivalentActiveChannel,
                    livePreview,
                    mutationAuthorization,
                    this,
                )
                if (outcome === coroutineSuspended) {
                    return coroutineSuspended
                }
                outcome
            }
            1 -> {
                result.throwOnFailure()
                // A failed result has already thrown above, so this returns the value playResolved
                // resumed with.
                result.getOrNull()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
