/*
 * Checks playback rules directly, with no stream playing. The rules covered are recovery
 * eligibility and backoff, the render watchdog's timings, resume bookkeeping on PlayerScreenState,
 * language-code normalising, codec filtering of tracks, skip-segment conversion and HDR output
 * state. Each test builds its objects and feeds them chosen numbers, then asserts on the results.
 * Robolectric supplies the Android classes involved. The HDR test reads HdrOutputState after each
 * HdrStateUpdater call, so the assertions follow the last call made.
 */
package com.jalvarix.zeroandroid.playback

import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.TrackGroup
import app.data.model.MediaItem
import com.jalvarix.zeroandroid.data.skip.AniSkipResponse
import com.jalvarix.zeroandroid.data.skip.IntroDbSegment
import com.jalvarix.zeroandroid.data.skip.IntroDbSegmentsResponse
import com.jalvarix.zeroandroid.data.skip.SkipInterval
import com.jalvarix.zeroandroid.data.skip.SkipKind
import com.jalvarix.zeroandroid.data.skip.SkipResult
import com.jalvarix.zeroandroid.data.skip.SkipSegmentsClient
import com.jalvarix.zeroandroid.ui.screens.PlayerScreenState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import com.jalvarix.zeroandroid.data.lights.TransferFunction
import com.jalvarix.zeroandroid.data.quality.HdrFormat
import com.jalvarix.zeroandroid.data.quality.StreamQuality
import com.jalvarix.zeroandroid.ui.HdrStateUpdater
import com.jalvarix.zeroandroid.ui.lights.HdrOutputState
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaybackRulesTest {
    /**
     * The fixed item is used by the recovery test as both session item and state item.
     */
    private val item = MediaItem(id = "film", type = "movie", url = "http://127.0.0.1/film.ts")

    @Test fun recoveryOnlyForTheCurrentRequestAndGenerationAndNeverForAudioFocusOrNativeFailures() {
        val session = PlaybackSession(item)
        val state = PlaybackState(item = item, playbackGeneration = 4)
        // The defaults (SOURCE, "film", generation 4) match the session and state, so each false
        // case changes a single argument.
        fun failure(kind: ErrorKind = ErrorKind.SOURCE, request: String = "film", generation: Long = 4) =
            PlaybackFailure(kind, request, generation, 0, 1, 1, "x", null)
        assertTrue(RecoveryPolicy.shouldRecover(failure(), session, null, Any(), state))
        assertFalse(RecoveryPolicy.shouldRecover(failure(request = "other"), session, null, Any(), state))
        assertFalse(RecoveryPolicy.shouldRecover(failure(generation = 3), session, null, Any(), state))
        // With the fourth argument null, shouldRecover returns false even for an otherwise
        // matching failure.
        assertFalse(RecoveryPolicy.shouldRecover(failure(), session, null, null, state))
        assertFalse(RecoveryPolicy.shouldRecover(failure(ErrorKind.AUDIO_FOCUS), session, null, Any(), state))
        assertFalse(RecoveryPolicy.shouldRecover(failure(ErrorKind.NATIVE), session, null, Any(), state))
        // The backoff doubles from 1000 ms: attempts 1, 2 and 3 give 1000, 2000 and 4000 ms.
        assertEquals(listOf(1000L, 2000L, 4000L), (1..3).map { RecoveryPolicy.backoffMs(it) })
    }

    @Test fun renderWatchdogWaitsFiveSecondsForAFirstPictureAndSixForAStalledCountThenGivesUpAfterThree() {
        val watchdog = RenderWatchdog()
        // The first call at 0 starts the clock; 4 999 ms is still too early, and 5 000 ms with no
        // frames reports ATTACHED_WITHOUT_FRAMES.
        assertEquals(null, watchdog.evaluate(0, true, true, true, 0, 0, 0))
        assertEquals(null, watchdog.evaluate(4_999, true, true, true, 0, 0, 0))
        assertEquals(RenderAction.ATTACHED_WITHOUT_FRAMES, watchdog.evaluate(5_000, true, true, true, 0, 0, 0))
        // Pictures stuck at 40 while the position moves: not before 6 s and 3 s of position.
        assertEquals(null, watchdog.evaluate(6_000, true, true, true, 1_000, 40, 10))
        // 5 s after the count of 40 was first seen at 6 000 ms is still too early.
        assertEquals(null, watchdog.evaluate(11_000, true, true, true, 6_000, 40, 10))
        // At 12 000 ms, 6 s have passed and the position has moved 6 000 ms (1 000 to 7 000) with
        // the count still 40, so a stall is reported.
        assertEquals(RenderAction.FRAMES_STALLED, watchdog.evaluate(12_000, true, true, true, 7_000, 40, 10))
        // These calls' results are not checked; the frame count is back to 0 at 13 and 19 s.
        watchdog.evaluate(13_000, true, true, true, 7_000, 0, 0)
        watchdog.evaluate(18_000, true, true, true, 7_000, 0, 0)
        watchdog.evaluate(19_000, true, true, true, 7_000, 0, 0)
        // Five seconds after the call at 19 s, the watchdog reports RECOVERY_EXHAUSTED.
        assertEquals(RenderAction.RECOVERY_EXHAUSTED, watchdog.evaluate(24_000, true, true, true, 7_000, 0, 0))
        // Once exhausted, even 16 s later, it reports nothing more.
        assertEquals(null, watchdog.evaluate(40_000, true, true, true, 7_000, 0, 0))
        // Not playing, no video or not attached: nothing to watch.
        assertEquals(null, RenderWatchdog().evaluate(9_000, false, true, true, 0, 0, 0))
    }

    @Test fun resumeRestoresTheSavedPositionOnlyForTheSameTargetAndReasonTwo() {
        val state = PlayerScreenState("Film", null, false)
        // A true third argument with position 90 000 and reason 0 sets the position.
        state.updateResume("http://a/film.ts", "src", true, 90_000, 0)
        assertEquals(90_000L, state.positionMs)
        // Reason 2 on the same target keeps both the saved and the shown position at 90 000.
        state.updateResume("http://a/film.ts", "src", false, 0, 2)
        assertEquals(90_000L, state.resumeState.positionMs)
        assertEquals(90_000L, state.positionMs)
        // Reason 2 on another target resets the position to 0 and leaves no resume offered.
        state.updateResume("http://a/other.ts", "src", false, 0, 2)
        assertEquals(0L, state.positionMs)
        assertFalse(state.isResumeAvailable)
        // A negative position is stored as 0.
        state.updateResume("http://a/other.ts", "src", true, -5, 1)
        assertEquals(0L, state.resumeState.positionMs)
        // A blank target never makes a resume available.
        state.updateResume("  ", null, true, 0, 2)
        assertFalse(state.isResumeAvailable)
    }

    /**
     * Case is ignored ("GER" gives "de"), a two-letter code passes through, and an unknown code
     * gives null.
     */
    @Test fun aTracksLanguageCodeReadsAsItsTwoLetterCodeBibliographicCodesToo() {
        // Three-letter codes go through SettingsProvider's ISO 639-2 map (kind 11), which holds the bibliographic ones too.
        assertEquals(listOf("fr", "cs", "de", "en", null), listOf("fra", "cze", "GER", "en", "qqq").map(TrackLabels::normalizeLanguage))
    }

    @Test fun codecFilterHidesTracksOfOtherFamiliesButKeepsAutoAndUnknownCodecs() {
        // The AAC format sits at group index 0 and AC3 at index 1.
        val group = TrackGroup(
            Format.Builder().setSampleMimeType(MimeTypes.AUDIO_AAC).build(),
            Format.Builder().setSampleMimeType(MimeTypes.AUDIO_AC3).build(),
        )
        val tracks = listOf(
            TrackOption("auto", TrackOptionKind.Auto, "Auto", "", 1),
            TrackOption("aac", TrackOptionKind.Track, "AAC", "", 1, groupIndex = 0, group = group),
            TrackOption("ac3", TrackOptionKind.Track, "AC3", "", 1, groupIndex = 1, group = group),
            TrackOption("bad", TrackOptionKind.Track, "Bad index", "", 1, groupIndex = 7, group = group),
        )
        val state = PlayerScreenState(null, "Film", true)
        state.trackSnapshot = TrackSnapshot(tracks)
        // With no codec filter set, visibleTrackSnapshot returns the very same snapshot object.
        assertSame(state.trackSnapshot, state.visibleTrackSnapshot())
        // Allowing only the AAC family hides the AC3 track; Auto and the unknown one stay.
        state.codecFilter = CodecFilter(true, setOf(CodecFamily.AAC))
        assertEquals(listOf("auto", "aac", "bad"), state.visibleTrackSnapshot().tracks.map { it.id })
    }

    @Test fun skipAnswersBecomeSegmentsFromMillisecondsOrSecondsAndKnownAniSkipKinds() {
        // The intro's millisecond fields are 0, so its seconds 12.5 and 80.0 become 12 500 and 80
        // 000 ms; the outro is given in milliseconds and used as is.
        val introDb = IntroDbSegmentsResponse(intro = IntroDbSegment(0, 0, 12.5, 80.0), outro = IntroDbSegment(1_300_000, 1_400_000))
        assertEquals(
            listOf(SkipKind.INTRO to (12_500L to 80_000L), SkipKind.OUTRO to (1_300_000L to 1_400_000L)),
            SkipSegmentsClient.segmentsOf("e1", introDb).map { it.kind to (it.startMs to it.endMs) },
        )
        // "ed" becomes OUTRO and "preview" is dropped; with the first flag false, no segments come
        // out at all.
        val aniSkip = AniSkipResponse(true, listOf(SkipResult(SkipInterval(85.0, 175.0), "ed"), SkipResult(SkipInterval(1.0, 2.0), "preview")))
        assertEquals(listOf(SkipKind.OUTRO), SkipSegmentsClient.segmentsOf("e1", aniSkip).map { it.kind })
        assertTrue(SkipSegmentsClient.segmentsOf("e1", AniSkipResponse(false, aniSkip.results)).isEmpty())
    }

    @Test fun theHdrOutputFollowsTheStreamsFormatAndTheSetting() {
        val hlg = Format.Builder().setColorInfo(androidx.media3.common.ColorInfo.Builder().setColorTransfer(androidx.media3.common.C.COLOR_TRANSFER_HLG).build()).build()
        // With an HLG stream and the second argument true, the output is Hlg and not capped.
        HdrStateUpdater(false, true, StreamQuality(StreamQuality.hdrFormatOf(hlg)), false)()
        assertEquals(TransferFunction.Hlg, HdrOutputState.transferFunction)
        assertFalse(HdrOutputState.capped)
        // Dolby Vision with the last argument true gives Pq and forces HDR.
        HdrStateUpdater(false, true, StreamQuality(HdrFormat.DOLBY_VISION), true)()
        assertEquals(TransferFunction.Pq, HdrOutputState.transferFunction)
        assertTrue(HdrOutputState.forceHdr)
        // No HDR format with the second argument false gives Sdr, capped.
        HdrStateUpdater(false, false, StreamQuality(null), false)()
        assertEquals(TransferFunction.Sdr, HdrOutputState.transferFunction)
        assertTrue(HdrOutputState.capped)
    }
}
