/*
 * Feeds one start attempt's LibVLC player events into LibVlcPlayback, which holds all the shared
 * state: counters, flags, pending seeks and the published PlaybackState. Each event first passes
 * the serial and player check, then updates that state or republishes it. A recovery seek and the
 * attempt's start seek are tried on Playing and again on every TimeChanged, so they land once the
 * player can seek. An error publishes an Error state before the failure is reported, and a channel
 * that ends emits a live-eof status event.
 */
package com.jalvarix.zeroandroid.playback

import android.util.Log
import org.videolan.libvlc.MediaPlayer

/**
 * Turns one start attempt's LibVLC events into published state. Events from an older attempt
 * (another [serial]) or another player are dropped, so a late event never touches a newer start.
 */
class PlayerEventListener(
    private val serial: Long,
    private val vlc: LibVlcPlayback,
    private val player: MediaPlayer,
) : MediaPlayer.EventListener {
    override fun onEvent(event: MediaPlayer.Event) {
        if (serial != vlc.attemptSerial || vlc.player !== player) return
        when (event.type) {
            MediaPlayer.Event.Opening -> vlc.refreshState("Opening", true)
            MediaPlayer.Event.Buffering -> {
                // The flag stays true until LibVLC reports a full buffer: 42f sets it, 100f clears
                // it.
                vlc.bufferingReported = event.buffering < 100f
                val state = vlc.playbackState.value
                // Progress is shown only while not playing, so a refill during playback keeps its
                // Playing status.
                if (event.buffering < 100f && !state.isPlaying) {
                    vlc.publishState(state.copy(status = LibVlcPlayback.bufferingStatus(event), isLoading = true), false)
                }
            }
            MediaPlayer.Event.Playing -> {
                // Reaching Playing zeroes the consecutive error count, so only errors with no
                // successful start between them add up.
                vlc.previousRequestId = vlc.request?.id
                vlc.consecutiveErrorCount = 0
                vlc.applyPreferredTracks(false)
                vlc.restoreDelays(player)
                vlc.applyVolume(player)
                vlc.applyPendingRecoverySeek(player)
                applyStartSeek()
                vlc.refreshState("Playing", false)
                vlc.scheduleVideoWatchdog()
            }
            MediaPlayer.Event.Paused -> vlc.refreshState("Paused", false)
            // A Stopped that follows EndReached is ignored, so the published Ended status stays.
            MediaPlayer.Event.Stopped -> if (!vlc.playbackEnded) vlc.refreshState("Stopped", false)
            MediaPlayer.Event.EndReached -> {
                vlc.playbackEnded = true
                vlc.finishedRequestId = vlc.request?.requestId
                vlc.cancelVideoWatchdog()
                vlc.refreshState("Ended", false)
                // A channel has no end: the controller rolls over to a new start of its stream.
                vlc.request?.takeIf { it.kind.equals("channel", true) }?.let { vlc.statusEvents.tryEmit("live-eof:${it.id}") }
            }
            MediaPlayer.Event.EncounteredError -> {
                // An error with no current request returns before any counter or state changes.
                val item = vlc.request ?: return
                vlc.errorCountRequestId = item.id
                vlc.errorCount++
                vlc.consecutiveErrorCount++
                vlc.cancelVideoWatchdog()
                Log.w("LibVlcPlayback", "event=libvlc-encountered-error request=${item.id} consecutive=${vlc.consecutiveErrorCount}")
                vlc.publishState(
                    vlc.playbackState.value.copy(
                        item = item,
                        status = "Error",
                        message = "LibVLC couldn't play this stream.",
                        isPlaying = false,
                        isLoading = false,
                    ),
                    false,
                )
                // The Error state is published before the failure is reported.
                vlc.reportFailure(ErrorKind.SOURCE, "native-encountered-error", item)
            }
            MediaPlayer.Event.TimeChanged -> {
                // TimeChanged and LengthChanged call syncPosition with the two flags swapped.
                vlc.syncPosition(player, true, false)
                vlc.applyPendingRecoverySeek(player)
                applyStartSeek()
            }
            MediaPlayer.Event.LengthChanged -> vlc.syncPosition(player, false, true)
            MediaPlayer.Event.SeekableChanged, MediaPlayer.Event.ESAdded, MediaPlayer.Event.ESSelected -> {
                vlc.applyPreferredTracks(false)
                vlc.refreshState(vlc.playbackState.value.status, null)
            }
            MediaPlayer.Event.Vout -> {
                // The flag follows voutCount, so it falls back to false when the count drops to 0;
                // the size is null when reading the video track throws or there is none.
                vlc.videoOutputReady = event.voutCount > 0
                if (event.voutCount > 0) {
                    val track = runCatching { player.currentVideoTrack }.getOrNull()
                    vlc.lastVideoSize = track?.let { it.width to it.height }
                    vlc.onVideoFrameRendered(true)
                }
            }
        }
    }

    /** The attempt's start position is applied once, as soon as the player can seek. */
    private fun applyStartSeek() {
        val seek = vlc.pendingStartSeek ?: return
        // A seek left from another attempt or request is dropped, not applied.
        if (seek.serial != serial || seek.requestId != vlc.request?.id) {
            vlc.pendingStartSeek = null
            return
        }
        // While the player can't seek, the seek stays pending for the next event.
        if (!runCatching { player.isSeekable }.getOrDefault(false)) return
        // A negative setTime result, or a thrown call, keeps the seek pending so a later event
        // retries it.
        if (runCatching { player.setTime(seek.positionMs) }.getOrDefault(-1L) >= 0L) vlc.pendingStartSeek = null
    }
}
