package com.jalvarix.zeroandroid.playback

import android.os.SystemClock
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import animators.AnimatedHolder
import animators.ChangeRecord
import animators.ListItemAnimator
import animators.MoveRecord
import animators.PendingRunner
import animators.RemovalListener
import animators.ScrollbarFader
import bindings.ServiceBinding
import clients.ClientConnection
import clients.ConnectionManager
import clients.PendingConnection
import clients.SignInCoordinator
import com.jalvarix.zeroandroid.data.sources.PlaybackStatsLog
import connectivity.ConnectionTracker
import dialogs.DialogHost
import holders.ValueHolder
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level
import kotlin.math.max
import logging.AppLog
import refresh.RefreshJob
import remote.RemoteClient
import results.ConnectionStatus
import tasklog.TaskLogging
import tasks.TaskLoop
import updates.UpdateTask

/** Runnable that performs one of several posted tasks, selected by [kind]. */
class DispatchTask(
    val kind: Int,
    val target: Any,
) : Runnable {

    constructor(manager: ConnectionManager, connection: PendingConnection) : this(6, connection)

    constructor(coordinator: SignInCoordinator) : this(5, coordinator)

    /**
     * Each branch casts target to the type its kind expects; a mismatched kind and target fails
     * with ClassCastException.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val libVlc = target as LibVlcPlayback
                val request = libVlc.currentRequest?.takeIf { ItemTypes.isVideo(it.itemType) }
                if (request != null) {
                    val requestId = request.requestId
                    // Stats work is skipped once this request has finished or playback is
                    // stopping; the stats projection below is still scheduled on every normal
                    // path.
                    if (libVlc.finishedRequestId != requestId && !libVlc.isStopping()) {
                        val player = libVlc.mediaPlayer
                        if (player != null) {
                            val layout = libVlc.videoLayout
                            val attached = layout != null && libVlc.attachedLayout === layout &&
                                VideoLayouts.isDisplayed(layout) && libVlc.hasVideoOutput(player) &&
                                libVlc.surfaceAttached
                            val stats = LibVlcPlayback.readStats(player)
                            if (stats == null) {
                                // Without stats the watchdog still gets the current time, with
                                // every flag false and every count zero.
                                libVlc.renderWatchdog.evaluate(SystemClock.elapsedRealtime(), false, false, false, 0L, 0, 0)
                            } else {
                                PlaybackStatsLog.recordVideoStats(
                                    requestId,
                                    runCatching { player.isPlaying }.getOrDefault(false),
                                    false,
                                    stats.lostPictures.toLong(),
                                    null
                                )
                                // Each player query is wrapped, so a throw counts as unknown (null
                                // or default) instead of ending the tick.
                                val videoTrack = runCatching { player.currentVideoTrack }.getOrNull()
                                val videoTracks = runCatching { player.videoTracks }.getOrNull()
                                val audioTracks = runCatching { player.audioTracks }.getOrNull()
                                // Tracks with id -1 are left out; only other ids count as real
                                // tracks.
                                val hasVideoTrack = videoTracks?.any { it.id != -1 } == true
                                // A selected audio track, or any real audio track on offer, counts as audio.
                                val hasAudioTrack = runCatching { player.audioTrack }.getOrDefault(-1) != -1 ||
                                    audioTracks?.any { it.id != -1 } == true
                                if (videoTrack != null || hasVideoTrack || stats.decodedVideo > 0 ||
                                    stats.displayedPictures > 0
                                ) {
                                    // videoDetected is only ever set to true here, so once seen it
                                    // stays set for this playback object.
                                    libVlc.videoDetected = true
                                }
                                // A failed track read (null list) never reports audio-only.
                                val audioOnly = !libVlc.videoDetected && videoTracks != null && !hasVideoTrack &&
                                    hasAudioTrack
                                val state = libVlc.playbackState.value
                                val displayedFrames = stats.displayedPictures.toLong().coerceAtLeast(0L)
                                val videoDetected = libVlc.videoDetected
                                // The same state instance is passed back when nothing changed, so
                                // no new value is produced.
                                libVlc.setState(
                                    if (state.videoDetected != videoDetected || state.audioOnly != audioOnly ||
                                        state.displayedFrames != displayedFrames
                                    ) {
                                        state.copy(
                                            videoDetected = videoDetected,
                                            audioOnly = audioOnly,
                                            displayedFrames = displayedFrames
                                        )
                                    } else {
                                        state
                                    },
                                    false
                                )
                                if (attached) {
                                    val displayed = stats.displayedPictures
                                    // Fires only while attached and when the counter moved since
                                    // the last tick: 120 then 120 does not fire, 120 then 125
                                    // does.
                                    if (displayed > 0 && displayed != libVlc.lastDisplayedPictures) {
                                        libVlc.onVideoRendered(false)
                                    }
                                }
                                // Updated even while detached, so frames shown before reattach do
                                // not count as a new render.
                                libVlc.lastDisplayedPictures = stats.displayedPictures
                                // A failed read gives -1; the watchdog gets it clamped to 0, while
                                // the log and recovery get the raw value.
                                val positionMs = runCatching { player.time }.getOrDefault(-1L)
                                val action = libVlc.renderWatchdog.evaluate(
                                    SystemClock.elapsedRealtime(),
                                    player.isPlaying,
                                    libVlc.videoDetected,
                                    attached,
                                    if (positionMs < 0L) 0L else positionMs,
                                    stats.displayedPictures,
                                    stats.playedAbuffers
                                )
                                if (action != null) {
                                    val current = libVlc.playbackState.value
                                    Log.w(
                                        "LibVlcPlayback",
                                        "event=libvlc-video-render-stall request=$requestId itemType=${request.itemType}" +
                                            " action=$action playbackGeneration=${current.playbackGeneration}" +
                                            " recoveryGeneration=${current.recoveryGeneration} attempt=${current.attempt}" +
                                            " playerEpoch=${current.playerEpoch} positionMs=$positionMs" +
                                            " displayed=${stats.displayedPictures} decodedVideo=${stats.decodedVideo}" +
                                            " playedAudio=${stats.playedAbuffers} attached=$attached"
                                    )
                                    // Branches follow the action's ordinal: 0 attached without
                                    // frames, 1 stalled frames, 2 recovery exhausted. Reordering
                                    // that enum changes which recovery runs.
                                    when (action.ordinal) {
                                        0 -> libVlc.recoverVideo(
                                            request,
                                            PlaybackRecoveryReason.VIDEO_OUTPUT_ATTACH,
                                            "surface-attached-without-rendered-frames",
                                            positionMs
                                        )
                                        1 -> libVlc.recoverVideo(
                                            request,
                                            PlaybackRecoveryReason.VIDEO_RENDER_STALL,
                                            "rendered-frames-stalled",
                                            positionMs
                                        )
                                        2 -> libVlc.recoverVideo(
                                            request,
                                            PlaybackRecoveryReason.VIDEO_RENDER_STALL,
                                            "render-recovery-exhausted",
                                            positionMs
                                        )
                                        else -> throw NoWhenBranchMatchedException()
                                    }
                                }
                            }
                        }
                    }
                }
                libVlc.scheduleStatsProjection()
            }
            1 -> (target as ConnectionTracker).setActive(false)
            2 -> {
                val binding = target as ServiceBinding
                // Checked and completed under the shared lock, so a pending binding is completed
                // at most once, with code 15.
                synchronized(ServiceBinding.lock) {
                    if (binding.isPending()) {
                        binding.complete(15)
                    }
                }
            }
            3 -> (target as ClientConnection).resume()
            4 -> {
                val connection = (target as ValueHolder).value as ClientConnection
                val name = connection.client.javaClass.name
                val client = connection.client
                (client as RemoteClient).disconnect(name + " disconnecting because it was signed out.")
            }
            5 -> {
                val status = ConnectionStatus(4, null, null)
                (target as SignInCoordinator).callback.onResult(status)
            }
            6 -> throw NullPointerException()
            7 -> {
                // Drains tasks until nextTask returns null. The task is taken under the executor's
                // monitor but runs outside it.
                while (true) {
                    val executor = target as TaskLoop
                    val task = synchronized(executor) { executor.nextTask() } ?: return
                    val queue = task.queue!!
                    val loggable = TaskLoop.logger.isLoggable(Level.FINE)
                    // The -1 start is never used, because durations are only computed when fine
                    // logging is on.
                    val startNanos = if (loggable) {
                        val now = System.nanoTime()
                        TaskLogging.log(task, queue, "starting")
                        now
                    } else {
                        -1L
                    }
                    try {
                        TaskLoop.runTask(executor, task)
                    } catch (e: Throwable) {
                        // The failure line is logged in finally, so it appears even if
                        // resubmitting to the pool throws.
                        try {
                            // Keep the loop alive on another thread before rethrowing.
                            (executor.backend.threadPool as ThreadPoolExecutor).execute(this)
                            throw e
                        } finally {
                            if (loggable) {
                                TaskLogging.log(
                                    task,
                                    queue,
                                    "failed a run in ".plus(TaskLogging.formatDuration(System.nanoTime() - startNanos))
                                )
                            }
                        }
                    }
                    if (loggable) {
                        TaskLogging.log(
                            task,
                            queue,
                            "finished run in ".plus(TaskLogging.formatDuration(System.nanoTime() - startNanos))
                        )
                    }
                }
            }
            8 -> (target as RefreshJob).execute()
            9 -> (target as DialogHost).dismissListener.onDismiss(null)
            10 -> {
                (target as androidx.compose.ui.graphics.i_2).w()
                throw NullPointerException()
            }
            // Only Exception is caught and logged; an Error still propagates.
            11 -> try {
                (target as Runnable).run()
            } catch (e: Exception) {
                AppLog.error("Executor", "Background execution failure.", e)
            }

            12 -> {
                val fader = target as ScrollbarFader
                val fadeAnimator = fader.fadeAnimator
                val state = fader.animationState
                // State 1 cancels the running animation before fading out, state 2 fades out
                // directly, and any other state leaves the fader alone.
                if (state == 1) {
                    fadeAnimator.cancel()
                } else if (state == 2) {
                    // Fully shown: fade out from the current value.
                } else {
                    return
                }
                fader.animationState = 3
                // Starts from the current value, so a fade-in cancelled at 0.6 fades 0.6 to 0 over
                // the full 500 ms.
                fadeAnimator.setFloatValues(fadeAnimator.animatedValue as Float, 0.0f)
                fadeAnimator.duration = 500L
                fadeAnimator.start()
            }

            13 -> {
                val recyclerView = target as RecyclerView
                val snapshot = recyclerView.mItemAnimator
                if (snapshot != null) {
                    val animator = snapshot as ListItemAnimator
                    val removeDuration = animator.removeDuration
                    val removals = animator.pendingRemovals
                    val noRemovals = removals.isEmpty()
                    val moves = animator.pendingMoves
                    val noMoves = moves.isEmpty()
                    val changes = animator.pendingChanges
                    val noChanges = changes.isEmpty()
                    val additions = animator.pendingAdditions
                    val noAdditions = additions.isEmpty()
                    // With all four lists empty nothing is started, but the posted flag below is
                    // still cleared.
                    if (!noRemovals || !noMoves || !noAdditions || !noChanges) {
                        for (item in removals) {
                            val holder = item as AnimatedHolder
                            val view = holder.itemView
                            val viewAnimator = view.animate()
                            animator.removeAnimations.add(holder)
                            viewAnimator.setDuration(removeDuration).alpha(0.0f)
                                .setListener(RemovalListener(animator, holder, viewAnimator, view))
                                .start()
                        }
                        // Removals start at once. Moves and changes wait removeDuration only when
                        // there were removals.
                        removals.clear()
                        if (!noMoves) {
                            // Copied and then cleared, so items queued while this batch runs go to
                            // a later pass. The batch is non-empty, so index 0 is present.
                            val moveBatch = ArrayList<Any?>()
                            moveBatch.addAll(moves)
                            animator.movesList.add(moveBatch)
                            moves.clear()
                            val runner = PendingRunner(animator, moveBatch, 0)
                            if (!noRemovals) {
                                (moveBatch[0] as MoveRecord).holder.itemView.postOnAnimationDelayed(runner, removeDuration)
                            } else {
                                runner.run()
                            }
                        }
                        if (!noChanges) {
                            val changeBatch = ArrayList<Any?>()
                            changeBatch.addAll(changes)
                            animator.changesList.add(changeBatch)
                            changes.clear()
                            val runner = PendingRunner(animator, changeBatch, 1)
                            if (!noRemovals) {
                                (changeBatch[0] as ChangeRecord).oldHolder.itemView
                                    .postOnAnimationDelayed(runner, removeDuration)
                            } else {
                                runner.run()
                            }
                        }
                        if (!noAdditions) {
                            val additionBatch = ArrayList<Any?>()
                            additionBatch.addAll(additions)
                            animator.additionsList.add(additionBatch)
                            additions.clear()
                            val runner = PendingRunner(animator, additionBatch, 2)
                            if (noRemovals && noMoves && noChanges) {
                                runner.run()
                            } else {
                                // Additions wait for removals plus the longer of moves and
                                // changes. Remove 120, move 250, change 250 gives 370. With only
                                // changes at 250 it gives 250.
                                val removeDelay = if (noRemovals) 0L else removeDuration
                                val delay = max(
                                    if (!noMoves) animator.moveDuration else 0L,
                                    if (!noChanges) animator.changeDuration else 0L
                                ) + removeDelay
                                (additionBatch[0] as AnimatedHolder).itemView.postOnAnimationDelayed(runner, delay)
                            }
                        }
                    }
                }
                // Cleared even when there is no animator, so a later runner can be posted.
                recyclerView.mPostedAnimatorRunner = false
            }
            14 -> (target as StaggeredGridLayoutManager).checkForGaps()
            else -> (target as UpdateTask).perform()
        }
    }
}
