/*
 * Holds the player screen's state, mostly as Compose snapshot state, along with the methods that
 * update or derive parts of it. Position, duration and buffered position live together in one
 * `progress` holder, and each update copies its current value with one field changed and writes
 * the copy back. Resume tracking runs through setCurrentUrl and updateResume: updateResume may
 * call setCurrentUrl, which resets the resume state, and then builds the final resume state and
 * seeks through updatePosition. Events and toasts carry increasing sequence numbers, so a repeated
 * message still arrives as a new value. Key handling, remote-button checks, codec filtering of
 * tracks and skip-state resolution read the current fields, and only handleSeekKey also writes to
 * the seek key tracker.
 */
package com.jalvarix.zeroandroid.ui.screens

import android.os.SystemClock
import android.view.KeyEvent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.jalvarix.zeroandroid.data.settings.AppTimeFormat
import com.jalvarix.zeroandroid.data.settings.RemoteButton
import com.jalvarix.zeroandroid.data.settings.RemoteButtons
import com.jalvarix.zeroandroid.data.skip.SkipState
import com.jalvarix.zeroandroid.data.sources.ResolvedSource
import com.jalvarix.zeroandroid.data.sources.SourceFailed
import com.jalvarix.zeroandroid.data.sources.SourceLoaded
import com.jalvarix.zeroandroid.data.sources.SourcePending
import com.jalvarix.zeroandroid.data.sources.SourceResult
import com.jalvarix.zeroandroid.playback.CodecFamily
import com.jalvarix.zeroandroid.playback.CodecFilter
import com.jalvarix.zeroandroid.playback.CustomControlsWatcher
import com.jalvarix.zeroandroid.playback.PlaybackConfig
import com.jalvarix.zeroandroid.playback.PlayerHost
import com.jalvarix.zeroandroid.playback.PlayerSession
import com.jalvarix.zeroandroid.playback.QualityOption
import com.jalvarix.zeroandroid.playback.ResizeMode
import com.jalvarix.zeroandroid.playback.TrackOption
import com.jalvarix.zeroandroid.playback.TrackSnapshot
import com.jalvarix.zeroandroid.playback.codecFamilyOf
import com.jalvarix.zeroandroid.playback.isChannelType
import com.jalvarix.zeroandroid.ui.screens.onboarding.OnboardingSingletonFactory
import com.jalvarix.zeroandroid.ui.timeFormatter
import java.time.Instant

class PlayerScreenState(
    requestedTitle: String?,
    fallbackTitle: String?,
    hideControlsOnStart: Boolean,
) {
    /**
     * This field and the six after it are plain properties, not snapshot state, so assigning them
     * does not trigger recomposition.
     */
    var hasStarted: Boolean = false
    var lastInteractionMs: Long = 0L
    var playerHost: PlayerHost? = null
    var lastErrorKey: String? = null
    var playerSession: PlayerSession? = null
    var pendingSubtitleUrl: String? = null
    var controlsHideJob: kotlinx.coroutines.Job? = null

    /**
     * Progress holder: durationMs and positionMs read its value through V(), and the update
     * methods below replace that value through i.value.
     */
    val progress = androidx.compose.animation.core.y2_2(11)
    var player by mutableStateOf<androidx.media3.session.MediaController?>(null)
    var sessionStartMs by mutableStateOf(0L)

    // A non-blank requested title wins over the fallback
    var title by mutableStateOf(requestedTitle?.takeUnless { it.isBlank() } ?: fallbackTitle)
    var statusText by mutableStateOf("Preparing")
    var statusReason by mutableStateOf<String?>(null)
    var bufferPercent by mutableStateOf(0)
    var currentChannel by mutableStateOf<ChannelInfo?>(null)
    var displayState by mutableStateOf<PlayerDisplayState?>(null)
    var streamHeaders by mutableStateOf<Map<String, String>>(emptyMap())
    var contentType by mutableStateOf("channel")
    var selectedPage by mutableStateOf(1)
    var bufferedUntilMs by mutableStateOf(0L)
    var isBuffering by mutableStateOf(false)
    var pendingSeekMs by mutableStateOf<Long?>(null)
    var mediaMetadata by mutableStateOf<h7.g3_2?>(null)
    /**
     * The setter gets a different JVM name because the default one, setCurrentUrl(String?), would
     * clash with the method of that name below. Assigning the property directly does not reset the
     * resume state the way that method does.
     */
    @set:JvmName("assignCurrentUrl") var currentUrl by mutableStateOf<String?>(null)
    var resolvedSource by mutableStateOf<ResolvedSource?>(null)
    var isSourcePickerOpen by mutableStateOf(false)
    var playPauseIcon by mutableStateOf(PlayPauseIcon.Play)
    var pendingPlayRequest by mutableStateOf<Any?>(null)
    var lastLoadedUrl by mutableStateOf<String?>(null)
    var sourceFailure by mutableStateOf<SourceFailed?>(null)
    var drawerState by mutableStateOf(DrawerStatus.OPENED)
    var skipSegments by mutableStateOf<List<Any?>>(emptyList())
    var channelMetadata by mutableStateOf<Map<String, String>>(emptyMap())
    var quality by mutableStateOf<QualityOption?>(null)
    var dismissedSkipIds by mutableStateOf<Set<String>>(emptySet())
    var seekPreview by mutableStateOf<Any?>(null)
    var isLive by mutableStateOf(false)
    var selectedAudioTrack by mutableStateOf<Any?>(null)
    var selectedSubtitleTrack by mutableStateOf<Any?>(null)
    var selectedVideoTrack by mutableStateOf<Any?>(null)
    var castDevice by mutableStateOf<Any?>(null)
    var externalSubtitleUrl by mutableStateOf<String?>(null)
    var pendingTrackSelection by mutableStateOf<Any?>(null)
    var statsSnapshot by mutableStateOf<h7.s_2?>(null)
    var lastPlaybackError by mutableStateOf<Any?>(null)
    var retryRequest by mutableStateOf<Any?>(null)
    var upNextItem by mutableStateOf<Any?>(null)
    var epgEntry by mutableStateOf<Any?>(null)
    /**
     * Starts as the inverse of isStartHidden, so exactly one of the two is true after
     * construction.
     */
    var controlsRequested by mutableStateOf(!hideControlsOnStart)
    var isStartHidden by mutableStateOf(hideControlsOnStart)
    var focusedControlIndex by mutableStateOf(0)
    var isSettingsOpen by mutableStateOf(false)
    var isInfoOpen by mutableStateOf(false)
    val channelGuide: ChannelGuideState = ChannelGuideState()
    val gestureTracker: GestureTracker = GestureTracker()
    val statsCollector: StatsCollector = StatsCollector()
    val sleepTimer: SleepTimer = SleepTimer(PlayerStateAction(this, 0), PlayerStateCallback(this, 0))
    var isQualityMenuOpen by mutableStateOf(false)
    var controlsVisible by mutableStateOf(true)
    var sleepTimerEndMs by mutableStateOf<Long?>(null)
    var pendingResumePrompt by mutableStateOf<Any?>(null)
    var lastSeekAtMs by mutableStateOf(0L)
    var isSeeking by mutableStateOf(false)
    var pendingChannelNumber by mutableStateOf<Int?>(null)
    var isTrackMenuOpen by mutableStateOf(false)
    var activeDialog by mutableStateOf(ActiveDialog.NONE)
    var infoTab by mutableStateOf(InfoTab.Summary)
    var infoDetails by mutableStateOf<Any?>(null)
    var seekRepeatCount by mutableStateOf(0)
    var channelPreview by mutableStateOf<Any?>(null)
    var epgFocus by mutableStateOf<Any?>(null)
    var trackSnapshot by mutableStateOf(TrackSnapshot.EMPTY)
    var codecFilter by mutableStateOf(CodecFilter.DISABLED)
    var resizeMode by mutableStateOf(ResizeMode.Fit)
    var isZoomed by mutableStateOf(false)
    var selectedAudioIndex by mutableStateOf(0)
    var selectedSubtitleIndex by mutableStateOf(0)
    var playbackSpeed by mutableStateOf(1.0f)
    var playbackConfig: PlaybackConfig = PlaybackConfig.DEFAULT
    var controlsShownAtMs by mutableStateOf(0L)
    var playbackEvent by mutableStateOf<PlayerEvent?>(null)
    var eventSequence by mutableStateOf(0L)
    val seekKeyTracker: SeekKeyTracker = SeekKeyTracker()
    var castSession by mutableStateOf<Any?>(null)
    var sleepPrompt by mutableStateOf<Any?>(null)
    var pendingExit by mutableStateOf<Any?>(null)
    var errorDetails by mutableStateOf<Any?>(null)
    var toast by mutableStateOf<ToastMessage?>(null)
    var toastSequence by mutableStateOf(0L)
    var recentChannels by mutableStateOf<List<Any?>>(emptyList())
    var favoriteChannels by mutableStateOf<List<Any?>>(emptyList())
    val thumbnailLoader: ThumbnailLoader = ThumbnailLoader()
    var thumbnail by mutableStateOf<Any?>(null)
    val closePanelsAction = PlayerStateCallback(this, 1)
    var decoderLabel by mutableStateOf("Unknown")
    val seekProgress = mutableFloatStateOf(0f)
    var audioInfo by mutableStateOf<Any?>(null)
    var videoInfo by mutableStateOf<Any?>(null)
    var networkInfo by mutableStateOf<Any?>(null)
    /**
     * Formatted once with the automatic time format when the state is built, and nothing here
     * refreshes it.
     */
    var clockText by mutableStateOf(timeFormatter(AppTimeFormat.AUTO).format(Instant.now()))
    var isResumeAvailable by mutableStateOf(false)
    var resumeState by mutableStateOf(PlaybackResumeState())
    var resumePrompt by mutableStateOf<Any?>(null)
    var isAutoplayEnabled by mutableStateOf(true)
    var sleepTimerLabel by mutableStateOf<Any?>(null)
    var isStatsVisible by mutableStateOf(false)
    var isPictureInPicture by mutableStateOf(false)
    var isMuted by mutableStateOf(false)
    var chapterMarks by mutableStateOf<List<Any?>>(emptyList())
    var externalPlayer by mutableStateOf<Any?>(null)
    var pendingIntentData by mutableStateOf<Any?>(null)
    var isSubtitleMenuOpen by mutableStateOf(false)
    var isAudioMenuOpen by mutableStateOf(false)
    var subtitleLanguage by mutableStateOf<String?>(null)
    var audioLanguage by mutableStateOf<String?>(null)
    var isSpeedMenuOpen by mutableStateOf(false)
    var speedPreview by mutableStateOf<Any?>(null)
    var liveOffsetMs by mutableStateOf(0L)
    var sleepDeadlineMs by mutableStateOf<Long?>(null)
    val customControlsWatcher: CustomControlsWatcher = CustomControlsWatcher(7, false)
    var isRestarting by mutableStateOf(false)
    /**
     * Keeps insertion order and ignores duplicate keys, so each error key is stored once.
     */
    val reportedErrors = LinkedHashSet<String>()
    var remoteButtons by mutableStateOf(RemoteButtons())
    /**
     * The caller casts the result of this predicate and the next one to Boolean, so they must
     * return a Boolean or the cast throws.
     */
    var isCustomActionEnabled: (Any?) -> Any? = ActionPredicate(14)
    var isDefaultActionEnabled: oc.a_2 = OnboardingSingletonFactory(12)
    var pendingFocusTarget by mutableStateOf<Any?>(null)

    /**
     * Both getters read the current progress value, so they reflect the latest updatePosition or
     * updateDuration call.
     */
    val durationMs: Long
        get() = progress.V().durationMs

    val positionMs: Long
        get() = progress.V().positionMs

    /**
     * True when any of these five panel flags is set.
     */
    val isAnyPanelOpen: Boolean
        get() = isTrackMenuOpen || isSettingsOpen || isInfoOpen || isQualityMenuOpen || isSourcePickerOpen

    /**
     * The sequence is bumped before the event is built, so two events with the same text still
     * differ. The event also records the playback position at the moment it was shown.
     */
    fun showEvent(message: String, displayMs: Long, detail: String? = null, action: EventAction? = null) {
        eventSequence = eventSequence + 1L
        playbackEvent = PlayerEvent(message, displayMs, positionMs, eventSequence, detail, action)
    }

    /**
     * Null and blank URLs both normalise to null, so "  " and null count as the same URL.
     */
    fun setCurrentUrl(url: String?) {
        var normalized = url
        if (normalized == null || normalized.isBlank()) {
            normalized = null
        }
        // An unchanged URL returns early, keeping the existing resume state and availability.
        if (currentUrl == normalized) {
            return
        }
        currentUrl = normalized
        // A new URL starts a fresh resume state that carries only the URL, and resuming stays
        // unavailable until updateResume runs.
        resumeState = PlaybackResumeState(url = normalized)
        isResumeAvailable = false
    }

    /**
     * Points the resume state at [url] and seeks to the position it resolves to. Reason 2 restores
     * the saved position of the same target when resuming was allowed.
     */
    fun updateResume(url: String?, sourceKey: String?, autoResume: Boolean, startPositionMs: Long, reason: Int) {
        // Same normalisation as setCurrentUrl: blank becomes null.
        var target = url
        if (target == null || target.isBlank()) {
            target = null
        }
        // The previous state is captured before setCurrentUrl, because that call replaces
        // resumeState when the URL changes. sameTarget therefore compares against the old URL and
        // source key.
        val previous = resumeState
        val sameTarget = previous.url == target && previous.sourceKey == sourceKey
        if (currentUrl != target) {
            setCurrentUrl(target)
        }
        // Re-read after the possible reset, so a changed URL is compared against the fresh state.
        val current = resumeState
        val next =
            if (target != null && !target.isBlank()) {
                if (current.url == target && current.sourceKey == sourceKey) {
                    // A saved position is restored only for reason 2, and only when the existing
                    // state for this same URL and source key allowed resuming.
                    val restoreSaved = reason == 2 && current.canResume
                    // Precedence is explicit start, then saved position, then zero. For example,
                    // start 0, reason 2, canResume true and a saved 90000 gives 90000.
                    val positionMs =
                        if (startPositionMs > 0L) {
                            startPositionMs
                        } else if (restoreSaved) {
                            current.positionMs
                        } else {
                            0L
                        }
                    PlaybackResumeState(
                        url = target,
                        sourceKey = sourceKey,
                        canResume = autoResume || restoreSaved,
                        positionMs = positionMs,
                    )
                } else {
                    // A different target starts clean: resuming follows autoResume alone, and a
                    // negative start position is clamped to 0.
                    PlaybackResumeState(
                        url = target,
                        sourceKey = sourceKey,
                        canResume = autoResume,
                        positionMs = if (startPositionMs < 0L) 0L else startPositionMs,
                    )
                }
            } else {
                // With no usable URL, resume state returns to its defaults.
                PlaybackResumeState()
            }
        resumeState = next
        isResumeAvailable = resumeState.canResume
        // The seek target is chosen independently of the stored state. An explicit positive start
        // wins. Otherwise, if the old state matched and the new one can resume, reason 2 with a
        // positive saved position seeks there. Any other such case keeps the current progress
        // position, since the local positionMs is out of scope here and the name refers to the
        // class property. In every other case the seek goes to 0.
        updatePosition(
            if (startPositionMs > 0L) {
                startPositionMs
            } else if (sameTarget && resumeState.canResume) {
                if (reason == 2 && resumeState.positionMs > 0L) resumeState.positionMs else positionMs
            } else {
                0L
            }
        )
    }

    /**
     * Remote actions apply only to channel content types. Any other content type reports false
     * without looking at the buttons.
     */
    fun isRemoteActionEnabled(button: RemoteButton): Boolean {
        if (isChannelType(contentType)) {
            val action = remoteButtons.actionFor(button)
            val enabled =
                when (action.ordinal) {
                    0 -> false
                    1 -> isDefaultActionEnabled() as Boolean
                    else -> isCustomActionEnabled(action) as Boolean
                }
            if (enabled) {
                return true
            }
        }
        return false
    }

    /** Tracks without a codec allowed by the active codec filter are left out. */
    fun visibleTrackSnapshot(): TrackSnapshot {
        // The snapshot and filter are read once, so the loop works against a single consistent
        // pair even if the state changes meanwhile.
        val snapshot = trackSnapshot
        val filter = codecFilter
        if (!filter.enabled) {
            return snapshot
        }
        val kept = ArrayList<TrackOption>()
        for (option in snapshot.tracks) {
            // Automatic options are always kept, whatever the filter says.
            if (!option.isAutomatic) {
                var family: CodecFamily? = null
                val index = option.groupIndex
                if (index != null) {
                    val group = option.group
                    // The format is looked up only when the group index is in range. A track whose
                    // codec family can't be determined is kept.
                    if (group != null && index >= 0 && index < group.length) {
                        val format = group.getFormat(index)
                        if (format != null) {
                            family = codecFamilyOf(format.sampleMimeType)
                        }
                    }
                }
                if (family != null && filter.enabled && !filter.allowedFamilies.contains(family)) {
                    continue
                }
            }
            kept.add(option)
        }
        // When nothing was dropped, the same snapshot instance is returned instead of an equal
        // copy.
        if (kept.size == snapshot.tracks.size) {
            return snapshot
        }
        return snapshot.copy(tracks = kept)
    }

    /** Turns a held seek key into a seek step once it is released or a new press arrives. */
    fun handleSeekKey(event: KeyEvent, onSeek: (PlayerKeyAction, Int) -> Unit) {
        val keyCode = event.keyCode
        val action = event.action
        val repeatCount = event.repeatCount
        val downTime = event.downTime
        // The current uptime is used only to stamp repeats of the held key.
        val now = SystemClock.uptimeMillis()
        val tracker = seekKeyTracker
        val hold = tracker.activeHold
        val isDown = action == KeyEvent.ACTION_DOWN
        var step: SeekStep? = null
        run resolve@{
            // For the key currently held, releasing it yields a single step in the hold's
            // direction. A down event that is a repeat, or that shares the hold's down time, only
            // refreshes lastRepeatAt and yields nothing.
            if (hold != null && keyCode == hold.keyCode) {
                if (action == KeyEvent.ACTION_UP) {
                    step = SeekStep(hold.direction, -1)
                    return@resolve
                }
                if (!isDown || repeatCount != 0 || downTime == hold.downTime) {
                    hold.lastRepeatAt = now
                    return@resolve
                }
            }
            // Any fresh press records its key code and down time on the tracker, whether or not a
            // hold exists.
            if (isDown) {
                tracker.lastKeyCode = keyCode
                tracker.lastDownTime = downTime
            }
            // If a hold exists, a different key or a new press ends it with a step in the hold's
            // direction. That step is -2 for BACK and -1 otherwise.
            if (hold != null) {
                step = SeekStep(hold.direction, if (keyCode == KeyEvent.KEYCODE_BACK) -2 else -1)
            }
        }
        // Without a step, onSeek is not called.
        val resolved = step ?: return
        onSeek(if (resolved.forward) PlayerKeyAction.SeekForward else PlayerKeyAction.SeekBackward, resolved.amount)
    }

    /**
     * The toast sequence follows the same pattern as events, so repeating the same text still
     * shows a new toast.
     */
    fun showToast(message: String) {
        toastSequence = toastSequence + 1L
        toast = ToastMessage(toastSequence, message)
    }

    /**
     * A loaded result replaces the source and clears any failure. A failure keeps the previously
     * resolved source, and a pending result changes nothing.
     */
    fun onSourceResult(result: SourceResult) {
        when (result) {
            is SourceLoaded -> {
                resolvedSource = result.source
                sourceFailure = null
            }
            is SourceFailed -> sourceFailure = result
            SourcePending -> Unit
        }
    }

    /** Seek offset for a remote key, signed by the configured seek direction, or null when disabled. */
    fun seekOffsetForKey(keyCode: Int): Int? {
        // For example, a key delta of 10 gives 10 under mode ordinal 0, -10 under ordinal 1 and
        // null under ordinal 2. A key with no delta gives null in every mode.
        val mode = remoteButtons.seekDirection
        val offset = seekDeltaForKey(keyCode) ?: return null
        return when (mode.ordinal) {
            0 -> offset
            1 -> -offset
            2 -> null
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun updateBufferedPosition(bufferedPositionMs: Long?) {
        val holder = progress
        // Only the buffered position changes in the copy, and a null value is stored as given.
        val updated = holder.V().copy(bufferedPositionMs = bufferedPositionMs)
        holder.i.value = updated
    }

    /** Keeps the current event without its action, or clears it, when it carries an action. */
    fun resolveEventAction(keepMessage: Boolean) {
        // Events without an action, and a null event, are left untouched.
        val event = playbackEvent?.takeIf { it.action != null } ?: return
        if (keepMessage) {
            // Re-sequencing makes the action-less copy count as a new event rather than an edit of
            // the old one.
            eventSequence = eventSequence + 1L
            playbackEvent = event.copy(sequence = eventSequence, action = null)
            return
        }
        playbackEvent = null
    }

    /**
     * The second flag is true only when a source is resolved, the picker is closed and the last
     * loaded URL differs from the current one. The last flag is true only when a failure is
     * recorded, the status ends with "Ended" ignoring case (e.g. "Playback ended") and no status
     * reason is set.
     */
    fun skipState(): SkipState =
        resolveSkipState(
            filterSkipSegments(
                skipSegments,
                resolvedSource != null && !isSourcePickerOpen && lastLoadedUrl != currentUrl,
                isSourcePickerOpen,
                positionMs,
                sourceFailure != null && statusText.endsWith("Ended", ignoreCase = true) && statusReason == null,
            ),
            dismissedSkipIds,
            durationMs,
        )

    /**
     * Replaces only the position, keeping duration and buffered position from the current value.
     */
    fun updatePosition(positionMs: Long) {
        val holder = progress
        val updated = holder.V().copy(positionMs = positionMs)
        holder.i.value = updated
    }

    /**
     * Same copy-and-replace step as updatePosition, for the duration.
     */
    fun updateDuration(durationMs: Long) {
        val holder = progress
        val updated = holder.V().copy(durationMs = durationMs)
        holder.i.value = updated
    }
}
