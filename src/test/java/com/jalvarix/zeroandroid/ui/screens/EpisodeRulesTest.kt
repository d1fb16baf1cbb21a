/*
 * Plain JUnit checks of pure functions on a fixture of two seasons: episodes a and b in season 1,
 * c and d in season 2, numbered 1 and 2 within their season. Each test feeds fixed ids, progress
 * maps or grid sizes to one function and compares its result, with no UI or looper involved.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.input.key.Key
import app.data.model.DownloadStatus
import app.data.model.Episode
import app.data.model.MediaEntry
import app.data.model.OfflineAction
import app.data.model.OfflineDownloadAction
import app.data.model.Season
import app.data.model.WatchProgress
import model.ContentItemHolder
import offline.offlineActionsFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The series screen's pick and resume rules, and the grid's and download row's decisions. */
class EpisodeRulesTest {
    /**
     * The season id is s plus the number, so snull for a null number; episodes are numbered from 1
     * in argument order and titled E plus their id.
     */
    private fun season(number: Int?, vararg ids: String) = Season("s$number", "", number, ids.mapIndexed { i, id -> Episode(id, "E$id", i + 1) })
    private val seasons = listOf(season(1, "a", "b"), season(2, "c", "d"))
    /**
     * Each given id maps to a progress of 1 000 out of 1 000, flagged watched.
     */
    private fun watched(vararg ids: String) = ids.associateWith { WatchProgress(1_000, 1_000, watched = true) }

    @Test fun theEpisodeToStartFromIsTheLastResumedThenTheChosenThenTheFirst() {
        // Indices are zero-based, so d is season index 1, episode index 1. A named second argument
        // wins over the first; a blank one falls back to the first. An unknown first id with no
        // second gives the first episode, and no seasons give all nulls.
        assertEquals(SeasonEpisodeMatch(1, 1, "d"), findTargetEpisode("b", "d", seasons))
        assertEquals(SeasonEpisodeMatch(0, 1, "b"), findTargetEpisode("b", " ", seasons))
        assertEquals(SeasonEpisodeMatch(0, 0, "a"), findTargetEpisode("gone", null, seasons))
        assertEquals(SeasonEpisodeMatch(null, null, null), findTargetEpisode("a", null, emptyList()))
    }

    @Test fun theResumeEpisodeIsTheStoredOneUnlessWatchedElseTheOneAfterTheLastWatched() {
        // An unwatched stored id is returned as it is.
        assertEquals("c", findResumeEpisode("c", seasons, emptyMap())!!.episode.id)
        // A watched resume id gives way to the episode after the last watched one, across seasons.
        assertEquals("c", findResumeEpisode("b", seasons, watched("a", "b"))!!.episode.id)
        // Everything watched wraps to the first episode; a missing id falls to the scan too.
        assertEquals("a", findResumeEpisode("zz", seasons, watched("a", "b", "c", "d"))!!.episode.id)
        // A season with a null number still reports season 1, and its only episode is number 1.
        val located = findResumeEpisode(null, listOf(season(null, "x")), emptyMap())!!
        assertEquals(1 to 1, located.seasonNumber to located.episodeNumber)
        assertNull(findResumeEpisode(null, emptyList(), emptyMap()))
    }

    @Test fun episodesAreFoundByTheirNumbersAndResumeAtTheirOwnPositionFirst() {
        // Season 2, episode 2 is d; there is no season 3, so null.
        assertEquals("d", findEpisodeByNumber(2, 2, seasons)?.id)
        assertNull(findEpisodeByNumber(3, 1, seasons))
        val progress = mutableStateOf(mapOf("c" to WatchProgress(5_000)))
        val holder = ContentItemHolder("episode:d", 0.5f, 42_000)
        // c has its own progress of 5 000, so that wins; d has none and takes the holder's 42 000;
        // a has neither, so 0.
        assertEquals(5_000L, resolveResumePosition(holder, progress, "d", seasons[1].episodes[0]))
        assertEquals(42_000L, resolveResumePosition(holder, progress, "d", seasons[1].episodes[1]))
        assertEquals(0L, resolveResumePosition(holder, progress, "d", seasons[0].episodes[0]))
    }

    @Test fun gridMovesHandOffAtTheEdgesAndLandOnTheLastPosterOfAShorterRow() {
        // Five posters in three columns: 0 1 2 / 3 4.
        assertEquals(MediaPosterHandOff.CATEGORIES, mediaPosterGridFocusMove(3, Key.DirectionLeft, 3, 5).handOff)
        assertEquals(MediaPosterHandOff.SEARCH, mediaPosterGridFocusMove(1, Key.DirectionUp, 3, 5).handOff)
        // Down from 2 has no poster 5 beneath it, so it lands on 4, the last of the shorter row;
        // right from 4 stays at 4, and up from 4 goes to 1.
        assertEquals(4, mediaPosterGridFocusMove(2, Key.DirectionDown, 3, 5).targetIndex)
        assertEquals(4, mediaPosterGridFocusMove(4, Key.DirectionRight, 3, 5).targetIndex)
        assertEquals(1, mediaPosterGridFocusMove(4, Key.DirectionUp, 3, 5).targetIndex)
    }

    @Test fun theDownloadRowOffersCancelWhileItRunsAndRemoveOnceItEnded() {
        fun entry(status: DownloadStatus) = MediaEntry("a", "s", "a", "E", "episode", status, null, null)
        // No entry gives NOT_DOWNLOADED as the primary action; a queued download offers cancel, a
        // failed one shows FAILED, and a completed one offers remove.
        assertEquals(OfflineDownloadAction.NOT_DOWNLOADED, offlineActionsFor(null)!!.primary)
        assertEquals(OfflineAction.CANCEL, offlineActionsFor(entry(DownloadStatus.QUEUED))!!.secondary)
        assertEquals(OfflineDownloadAction.FAILED, offlineActionsFor(entry(DownloadStatus.FAILED))!!.primary)
        assertEquals(OfflineAction.REMOVE, offlineActionsFor(entry(DownloadStatus.COMPLETED))!!.secondary)
    }
}
