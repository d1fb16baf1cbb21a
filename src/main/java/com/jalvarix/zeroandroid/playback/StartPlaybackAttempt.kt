/*
 * Runs one LibVLC start attempt for a media item against the shared libVlcPlayback state. It first
 * checks that the request is still current and authorized, then acquires audio focus and resets
 * per-attempt fields. Next it reuses or creates the native player and builds a Media with decoder,
 * proxy, header, language and subtitle options. Last, it publishes an Opening state and schedules
 * playback. Each failing stage publishes an Error state, reports a failure kind and releases audio
 * focus. The method returns true only when playback was scheduled, and false for every other path,
 * including items that are not natively playable.
 */
package com.jalvarix.zeroandroid.playback

import android.net.Uri
import android.util.Log
import com.jalvarix.zeroandroid.data.network.ProxyResolver
import app.data.model.MediaItem
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.interfaces.IMedia

class StartPlaybackAttempt(
    private val playbackController: PlaybackController,
    private val request: MediaItem,
    private val mutationAuthorization: (() -> Boolean)?,
    private val logicalPlaybackGeneration: Long,
    private val recoverySession: PlaybackRecoverySession,
    private val recoveryAttemptId: Long,
    private val startPositionMs: Long,
) {
    suspend fun invoke(): Boolean {
        var started = false
        // A replaced request or a rejecting predicate returns false with no side effects; a null
        // predicate means no extra check.
        if (playbackController.requestTracker.isCurrent(request) && (mutationAuthorization == null || mutationAuthorization.invoke())) {
            val vlc = playbackController.libVlcPlayback
            val sessionId = recoverySession.id
            if (LibVlcPlaybackHelpers.isNativePlayable(request)) {
                // After this, isSameItemRetry is true only when previousRequestId already held
                // this id.
                if (vlc.previousRequestId != request.id) {
                    vlc.previousRequestId = null
                }
                // Error counters belong to one request id: switching items zeroes them, while
                // retries of the same id keep the existing counts.
                if (vlc.errorCountRequestId != request.id) {
                    vlc.errorCountRequestId = null
                    vlc.errorCount = 0
                    vlc.consecutiveErrorCount = 0
                }
                val isSameItemRetry = vlc.previousRequestId == request.id
                // Focus is requested before any attempt field changes, so a denial leaves the
                // previous state untouched and only reports AUDIO_FOCUS.
                if (!vlc.audioFocus.requestFocus()) {
                    Log.w("LibVlcPlayback", "Audio focus denied before LibVLC attempt installation for ${request.id}")
                    vlc.reportFailure(
                        FailureKind.AUDIO_FOCUS,
                        "audio-focus-denied-before-install",
                        request,
                        logicalPlaybackGeneration,
                        sessionId,
                        recoveryAttemptId,
                    )
                } else {
                    vlc.playbackEnded = false
                    // The new serial goes into this attempt's event listener, published states and
                    // start seek.
                    vlc.attemptSerial += 1L
                    vlc.pendingStartSeek = null
                    vlc.hasRenderedVideo = false
                    vlc.bufferingReported = false
                    vlc.frameProgress.reset()
                    vlc.statsWindow.reset()
                    vlc.videoOutputReady = false
                    vlc.lastVideoSize = null
                    vlc.request = request
                    val nativePlayer = runCatching {
                        // An existing player is reused; only a newly created one gets the vout
                        // callback, so that callback is added once per player.
                        vlc.player ?: MediaPlayer(vlc.ensureLibVlc()).also { created ->
                            vlc.player = created
                            created.setEventListener(PlayerEventListener(vlc.attemptSerial, vlc, created))
                            created.getVLCVout().addCallback(vlc.vlcVoutCallback)
                        }
                    }
                    // Creation errors are only logged here; a null player then takes the NATIVE
                    // failure branch below.
                    nativePlayer.exceptionOrNull()?.let { error ->
                        Log.e("LibVlcPlayback", "Unable to create LibVLC native player for ${request.id} (${error.errorSummary})")
                    }
                    val player = nativePlayer.getOrNull()
                    if (player != null) {
                        // The reused player is stopped first, ignoring failures, and then its
                        // listener is replaced so events carry the new serial.
                        runCatching { player.stop() }
                        player.setEventListener(PlayerEventListener(vlc.attemptSerial, vlc, player))
                        vlc.configurePlayer(player)
                        vlc.frameProgress.reset()
                        vlc.videoOutputReady = false
                        vlc.stopPositionUpdates()
                        // Hardware decoding stays on only if it was already enabled and this
                        // player supports it; once off, this method never turns it back on.
                        val hardwareDecoding = vlc.hardwareDecodingEnabled && vlc.supportsHardwareDecoding(player)
                        // The version bump and fallback reset happen before publishDecoderState,
                        // so the published decoder state reflects this attempt.
                        vlc.decoderConfigurationVersion++
                        vlc.hardwareDecodingEnabled = hardwareDecoding
                        vlc.decoderFallbackApplied = false
                        vlc.publishDecoderState()
                        // Any exception while building the media or its options yields a null
                        // media and the media-construction failure branch.
                        val mediaResult = runCatching {
                            val media = Media(vlc.ensureLibVlc(), Uri.parse(request.url))
                            media.setDefaultMediaPlayerOptions()
                            vlc.applyMediaOptions(media, request)
                            val proxy = ProxyResolver.proxyFor(request.url)
                            if (proxy != null) {
                                // The proxy password option is added only when the username is
                                // non-blank, and the password is trimmed first.
                                val proxyOptions = buildList {
                                    add(":http-proxy=" + proxy.address(true))
                                    if (proxy.username.isNotBlank()) {
                                        add(":http-proxy-pwd=" + proxy.password.trim())
                                    }
                                }
                                for (option in proxyOptions) {
                                    media.addOption(option)
                                }
                            }
                            // Language options are added only when a preferred audio or subtitle
                            // key is set.
                            val audioLanguage = vlc.preferredAudioTrackKey
                            if (audioLanguage != null) {
                                media.addOption(":audio-language=$audioLanguage")
                            }
                            val subtitleLanguage = vlc.preferredSubtitleTrackKey
                            if (subtitleLanguage != null) {
                                media.addOption(":sub-language=$subtitleLanguage")
                            }
                            media.addOption(":http-user-agent=" + LibVlcPlaybackHelpers.resolveUserAgent(request))
                            // Each request header is passed to applyHeaderOption, one pair at a
                            // time.
                            for ((key, value) in request.headers) {
                                LibVlcPlayback.applyHeaderOption(media, key, value)
                            }
                            // Slave type 0 is a subtitle; preferred tracks get priority 4, the rest 1.
                            for (subtitle in request.subtitles.distinctBy { it.id }.take(8)) {
                                // Subtitles are deduplicated by id, keeping the first entry, and
                                // at most 8 are attached; 10 entries with one duplicate id give 9
                                // unique ones, of which 8 are added.
                                media.addSlave(IMedia.Slave(0, if (subtitle.isPreferred) 4 else 1, subtitle.uri))
                            }
                            media
                        }
                        mediaResult.exceptionOrNull()?.let { error ->
                            Log.e("LibVlcPlayback", "Unable to create LibVLC media for ${request.id} (${error.errorSummary})")
                        }
                        val media = mediaResult.getOrNull()
                        if (media != null) {
                            // The Opening state is published with buffering on before playback is
                            // scheduled.
                            vlc.publishState(
                                LibVlcPlaybackState(
                                    request,
                                    logicalPlaybackGeneration,
                                    sessionId,
                                    recoveryAttemptId,
                                    vlc.attemptSerial,
                                    "Opening",
                                    isBuffering = true,
                                    isSameItemRetry = isSameItemRetry,
                                ),
                                true,
                            )
                            val serial = vlc.attemptSerial
                            // Only movies and episodes seek to a start position.
                            vlc.pendingStartSeek =
                                if (!request.type.equals("movie", true) && !request.type.equals("episode", true) || startPositionMs <= 0L) {
                                    // A movie or episode with startPositionMs of 0 or less also
                                    // gets no seek; the type match ignores case, so Movie
                                    // qualifies.
                                    null
                                } else {
                                    // The seek carries this attempt's ids and serial along with
                                    // the position.
                                    StartPositionSeek(request.id, logicalPlaybackGeneration, sessionId, recoveryAttemptId, serial, startPositionMs)
                                }
                            // Playback is not started directly here; the wanted and pending flags
                            // are set, and only when a layout exists are a layout refresh and
                            // startWhenAttached requested.
                            val playResult = runCatching {
                                vlc.currentMedia = media
                                vlc.tracksById = emptyMap()
                                // The speed from the current published state is reapplied to the
                                // new media.
                                vlc.setPlaybackSpeed(vlc.playbackState.value.playbackSpeed)
                                vlc.playbackWanted = true
                                vlc.playWithMediaPending = true
                                val layout = vlc.videoLayout
                                if (layout != null) {
                                    vlc.scheduleLayoutRefresh(layout, "play()")
                                    vlc.startWhenAttached(layout)
                                }
                                true
                            }
                            // On a failure, the flags are cleared, an Error state is published
                            // from the current state, and OPEN is reported as media-prepare
                            // without the attempt ids that the other reports pass.
                            playResult.exceptionOrNull()?.let { error ->
                                Log.e("LibVlcPlayback", "Unable to start LibVLC playback for ${request.id} (${error.errorSummary})")
                                vlc.playbackWanted = false
                                vlc.playWithMediaPending = false
                                vlc.publishState(
                                    vlc.playbackState.value.copy(
                                        item = request,
                                        status = "Error",
                                        message = "LibVLC couldn't open this stream.",
                                        isPlaying = false,
                                        isLoading = false,
                                    ),
                                    false,
                                )
                                vlc.reportFailure(FailureKind.OPEN, "media-prepare")
                            }
                            // Any exception makes started false; cleanup then drops the pending
                            // seek, releases focus and media, and stops position updates.
                            started = playResult.getOrDefault(false)
                            if (!started) {
                                vlc.pendingStartSeek = null
                                vlc.audioFocus.release()
                                vlc.stopPositionUpdates()
                                vlc.releaseMedia()
                            } else {
                                // Progress updates start only after playback was scheduled without
                                // error.
                                vlc.startProgressUpdates()
                            }
                        } else {
                            // Media construction failed; the player is kept, but an Error state is
                            // published, OPEN is reported and focus is released.
                            vlc.publishState(
                                LibVlcPlaybackState(
                                    request,
                                    logicalPlaybackGeneration,
                                    sessionId,
                                    recoveryAttemptId,
                                    vlc.attemptSerial,
                                    "Error",
                                    "LibVLC couldn't open this stream.",
                                    isSameItemRetry = isSameItemRetry,
                                ),
                                true,
                            )
                            vlc.reportFailure(
                                FailureKind.OPEN,
                                "media-construction",
                                request,
                                logicalPlaybackGeneration,
                                sessionId,
                                recoveryAttemptId,
                            )
                            vlc.audioFocus.release()
                            started = false
                        }
                    } else {
                        // The native player could not be created; the NATIVE failure is reported
                        // and focus released.
                        vlc.publishState(
                            LibVlcPlaybackState(
                                request,
                                logicalPlaybackGeneration,
                                sessionId,
                                recoveryAttemptId,
                                vlc.attemptSerial,
                                "Error",
                                "LibVLC couldn't initialize its native player.",
                                isSameItemRetry = isSameItemRetry,
                            ),
                            true,
                        )
                        vlc.reportFailure(
                            FailureKind.NATIVE,
                            "native-player-initialization",
                            request,
                            logicalPlaybackGeneration,
                            sessionId,
                            recoveryAttemptId,
                        )
                        vlc.audioFocus.release()
                        started = false
                    }
                }
            }
        }
        // false unless the play step completed, including when the request check or focus request
        // failed.
        return started
    }
}
