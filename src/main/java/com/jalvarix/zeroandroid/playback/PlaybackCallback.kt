/*
 * Packs many small actions into one function object: the integer state picks a branch, and that
 * branch casts the three untyped slots back to what it needs and uses the boolean to choose
 * between two outcomes. Each secondary constructor only reorders its arguments into the primary
 * slots and fixes state 0 or 6 where it names it. State 0 checks whether a stop request still owns
 * the current LibVLC player before releasing it, and then always reports to the playback stopper.
 * Only state 4 returns a real value, a position; every other branch discards callback results and
 * returns Unit, and a wrong type in a slot throws ClassCastException on invoke.
 */
package com.jalvarix.zeroandroid.playback

import android.util.Log

import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.entitlements.EntitlementStore
import com.jalvarix.zeroandroid.data.settings.AppFont
import com.jalvarix.zeroandroid.data.settings.AppTheme
import com.jalvarix.zeroandroid.ui.screens.ArtworkChoice
import com.jalvarix.zeroandroid.ui.screens.ArtworkSelection
import com.jalvarix.zeroandroid.ui.screens.EntitlementRestoreController
import com.jalvarix.zeroandroid.ui.screens.MediaSourcePlaybackTask
import com.jalvarix.zeroandroid.ui.screens.NavigationEffect
import com.jalvarix.zeroandroid.ui.screens.NavigationMode
import com.jalvarix.zeroandroid.ui.screens.PlaybackPositionTracker
import com.jalvarix.zeroandroid.ui.screens.PlayerControlsState
import com.jalvarix.zeroandroid.ui.screens.ResetEffects
import com.jalvarix.zeroandroid.ui.screens.ResetState
import com.jalvarix.zeroandroid.ui.screens.ResetStateDone
import com.jalvarix.zeroandroid.ui.screens.ResetStateExit
import com.jalvarix.zeroandroid.ui.screens.ResetStateRestart
import com.jalvarix.zeroandroid.ui.screens.ResetStateRunning
import com.jalvarix.zeroandroid.ui.screens.RestoreOption
import com.jalvarix.zeroandroid.ui.screens.onboarding.UpdateStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.data.model.LiveSection
import app.data.model.MediaSource

class PlaybackCallback(
    val first: Any?,
    val second: Any?,
    val flag: Boolean,
    val third: Any?,
    val state: Int,
) : () -> Any? {
    /**
     * Fixes state 0; the service argument is accepted but not stored.
     */
    constructor(
        container: AppContainer,
        requestId: LibVlcAttemptCorrelation?,
        flag: Boolean,
        service: ZeroPlaybackService,
        capturedToken: PlaybackToken,
    ) : this(container, requestId, flag, capturedToken, 0)

    /**
     * Fixes state 6, storing the container first, the scope second and the item third.
     */
    constructor(
        context: CoroutineScope,
        flag: Boolean,
        selectedItem: MediaSource,
        container: AppContainer,
    ) : this(container, context, flag, selectedItem, 6)

    /**
     * Takes the flag first and places it back in the primary order, leaving the state to the
     * caller.
     */
    constructor(
        flag: Boolean,
        first: Any?,
        second: Any?,
        third: Any?,
        state: Int,
    ) : this(first, second, flag, third, state)

    override fun invoke(): Any? {
        when (state) {
            0 -> {
                val container = first as AppContainer
                val requestId = second as LibVlcAttemptCorrelation?
                val capturedToken = third as PlaybackToken
                val runtime = container.playbackRuntime.snapshotHolder.snapshot.value
                val currentRequest = runtime.source
                val stoppedOwnedPlayer =
                    if (requestId == null) {
                        // With no correlation, the stop owns the player only when the flag is set
                        // and nothing is loaded.
                        flag && currentRequest == null
                    } else {
                        // With a correlation, the stop applies only if the current snapshot still
                        // carries the same attempt, so a stop captured for an earlier attempt is
                        // ignored.
                        LibVlcCorrelations.fromSnapshot(runtime) == requestId
                    }
                val stopped =
                    if (stoppedOwnedPlayer) {
                        // A release that throws is logged and counted as not stopped.
                        runCatching { container.playbackRuntime.releasePlayer() }
                            .onFailure { error ->
                                Log.w("ZeroPlaybackService", "Unable to release LibVLC fallback cleanly (${ErrorText.describe(error)})")
                            }
                            .getOrDefault(false)
                    } else {
                        // "idle" stands in for a missing request on either side, so the log line
                        // stays readable.
                        val capturedRequest = requestId?.requestId ?: "idle"
                        val activeRequest = currentRequest?.requestId ?: "idle"
                        Log.i(
                            "ZeroPlaybackService",
                            "Ignoring stale playback-service LibVLC stop " +
                                "capturedRequest=$capturedRequest currentRequest=$activeRequest",
                        )
                        false
                    }
                val stopper = container.playbackStopperRef
                // The request id is forwarded only when a release actually happened; the captured
                // token is always passed.
                val stoppedRequest = if (stopped) requestId else null
                // Runs on the stopper's scope, so the notice is sent even when the stop was
                // ignored.
                stopper.scope.launch {
                    stopper.playerStopped(stoppedRequest, capturedToken)
                }
            }
            // The flag chooses between passing the section's lane and replacing with the whole
            // section.
            1 -> {
                val callback = first as (Any?) -> Any?
                val section = second as LiveSection
                val replaceCallback = third as (Any?) -> Any?
                if (flag) {
                    callback(section.lane)
                } else {
                    replaceCallback(section)
                }
            }
            // Replaces only when the flag is set and the selection differs, so reselecting the
            // same artwork does nothing.
            2 -> {
                val currentState = first as ArtworkChoice
                val selectedArtwork = second as ArtworkChoice
                val replaceCallback = third as (Any?) -> Any?
                if (flag) {
                    if (currentState != selectedArtwork) {
                        replaceCallback(selectedArtwork)
                    }
                }
            }
            // Each state holder's value is called as a function; the pending flag in
            // lastUserDestination is cleared before its action runs, so that action fires once.
            3 -> {
                val currentPlaybackPosition = first as androidx.compose.runtime.d1<Any?>
                val lastUserDestination = second as androidx.compose.runtime.d1<Any?>
                val primaryActionState = third as androidx.compose.runtime.d1<Any?>
                if (flag) {
                    if (lastUserDestination.value as Boolean) {
                        lastUserDestination.value = false
                        (currentPlaybackPosition.value as () -> Any?)()
                    } else {
                        (primaryActionState.value as () -> Any?)()
                    }
                } else {
                    (currentPlaybackPosition.value as () -> Any?)()
                }
            }
            // Returns a position in place of Unit: the flag chooses a locally extrapolated value
            // over the controller's position, which is null without a controller.
            4 -> {
                val displayState = first as PlaybackPositionTracker
                val stall = second as PlayerControlsState
                val player = third as androidx.media3.session.MediaController?
                return if (flag) {
                    val muted = stall.isMuted()
                    val speed = stall.getPlaybackRate()
                    val rawPosition = (displayState.position.value as PlaybackPositions).position
                    val now = (displayState.clock() as Number).toLong()
                    // A new raw position moves the anchor to now, so the extrapolated offset
                    // restarts at zero.
                    if (rawPosition != displayState.anchorPosition) {
                        displayState.anchorPosition = rawPosition
                        displayState.anchorTime = now
                    }
                    if (muted) {
                        // Adds time elapsed since the anchor, times speed, clamped to 0..1500 ms:
                        // raw 10000, anchor 1000, now 1800 and speed 1 give 10800, and a wait of 4
                        // s still gives only 11500.
                        rawPosition + (((now - displayState.anchorTime) * speed).toLong()).coerceIn(0L, 1_500L)
                    } else {
                        rawPosition
                    }
                } else {
                    player?.currentPosition
                }
            }
            // Starts the playback task with no activity on the given scope, and the flag becomes
            // continueWithoutResume.
            6 -> {
                val context = second as CoroutineScope
                val selectedItem = third as MediaSource
                val attemptResult = first as AppContainer
                context.launch {
                    MediaSourcePlaybackTask(
                        container = attemptResult,
                        activity = null,
                        item = selectedItem,
                        continueWithoutResume = flag,
                    )()
                }
            }
            // Both branches pass the item's source; the flag only picks which callback gets it.
            5 -> {
                val callback = first as (Any?) -> Any?
                val item = second as MediaSource
                val replaceCallback = third as (Any?) -> Any?
                if (flag) {
                    callback(item.source)
                } else {
                    replaceCallback(item.source)
                }
            }
            // The flag opens more info in place of applying the font.
            7 -> {
                val openMoreInfo = first as () -> Any?
                val selectTvFont = second as (Any?) -> Any?
                val font = third as AppFont
                if (flag) {
                    openMoreInfo()
                } else {
                    selectTvFont(font)
                }
            }
            // The flag opens more info in place of applying the theme.
            8 -> {
                val openMoreInfo = first as () -> Any?
                val selectTheme = second as (Any?) -> Any?
                val selectedTheme = third as AppTheme
                if (flag) {
                    openMoreInfo()
                } else {
                    selectTheme(selectedTheme)
                }
            }
            9 -> {
                val artwork = first as ArtworkSelection
                val uiState = second as androidx.compose.runtime.d1<Any?>
                val primaryActionState = third as androidx.compose.runtime.d1<Any?>
                // Only when the flag is clear: the UI state is emptied and then the artwork's
                // selection becomes the primary action state.
                if (!flag) {
                    uiState.value = null
                    primaryActionState.value = artwork.selection
                }
            }
            // The flag restores the option with false as the second argument; otherwise the hero
            // action opens.
            10 -> {
                val restoreEntitlementEvent = first as EntitlementRestoreController
                val restore = second as RestoreOption
                val openHeroAction = third as () -> Any?
                when (flag) {
                    true -> restoreEntitlementEvent.restore(restore, false)
                    false -> openHeroAction()
                }
            }
            11 -> {
                val confirmedStatus = first as ResetState
                val effects = second as ResetEffects
                val effectSequence = effects.requestSequence
                val resetAppState = third as () -> Any?
                when {
                    // Restart is handled even while busy: the pending request is cleared and the
                    // sequence is bumped so observers see a fresh request.
                    confirmedStatus == ResetStateRestart -> {
                        effects.setPendingRequest(null)
                        effectSequence.intValue = effectSequence.intValue + 1
                    }
                    // A running reset or busy effects block every later branch, including the
                    // flag.
                    confirmedStatus == ResetStateRunning || effects.isBusy.value as Boolean -> {
                        Unit
                    }
                    // The flag is checked before Done and Exit, so with the flag set those states
                    // are never reached; any other state with the flag clear does nothing.
                    flag -> resetAppState()
                    confirmedStatus == ResetStateDone -> effects.complete()
                    // Exit clears the pending request before asking for replace-style navigation.
                    confirmedStatus is ResetStateExit -> {
                        effects.setPendingRequest(null)
                        effects.emit(NavigationEffect(NavigationMode.REPLACE))
                    }
                }
            }
            else -> {
                // Every state not matched above, including negative values or values of 12 and
                // over, lands here.
                val installCurrentVersion = first as (Any?) -> Any?
                val updateStatus = second as UpdateStatus
                val updateEntry = third as androidx.compose.runtime.MutableIntState
                installCurrentVersion(updateStatus)
                // The install call always runs first; only with the flag set is the entry state
                // then set to 1.
                if (flag) {
                    EntitlementStore.setIntState(updateEntry as androidx.compose.runtime.MutableIntState, 1)
                }
            }
        }
        // Every branch except state 4 reaches this line, so callers of those states always get
        // Unit.
        return Unit
    }
}
