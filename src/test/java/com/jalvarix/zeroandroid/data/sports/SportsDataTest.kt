/*
 * Tests the sports data. Hub preferences and cached team-game entries must round-trip through
 * kotlinx JSON with their defaults left out. A team-game entry without a fetch time must be
 * refused. Competition names are rewritten into a display form. Each round-trip test compares the
 * re-encoded text with its input, so key names and field order are checked as well as values.
 */
package com.jalvarix.zeroandroid.data.sports

import com.jalvarix.zeroandroid.data.sports.CompetitionNameNormalizer.normalizeCompetitionName
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SportsDataTest {
    @Test fun hubPreferencesLeaveDefaultsOutAndReadThemBack() {
        // Default preferences encode to `{}`, so no default field is written.
        assertEquals("{}", Json.encodeToString(SportsHubPreferences.serializer(), SportsHubPreferences()))
        val text = """{"selectedSports":["football"],"selectedTeamsOnly":true,"activeTab":"standings","selectedStandingsKey":"epl"}"""
        val prefs = Json.decodeFromString(SportsHubPreferences.serializer(), text)
        // The third constructor value is absent from the text and takes its default empty list.
        assertEquals(SportsHubPreferences(listOf("football"), true, emptyList(), "standings", "epl"), prefs)
        assertEquals(text, Json.encodeToString(SportsHubPreferences.serializer(), prefs))
    }

    @Test fun teamGamesEntriesNeedTeamAndFetchTime() {
        val text = """{"team_id":"t7","fetched_at_ms":0,"games":[{"id":"g1","home_team":"A","away_team":"B","start_time_ms":1700000000000}]}"""
        val entry = Json.decodeFromString(SportsTeamGamesEntry.serializer(), text)
        assertEquals("B", entry.games.single().awayTeam)
        assertEquals(text, Json.encodeToString(SportsTeamGamesEntry.serializer(), entry))
        // With no `games` key, the list decodes as empty.
        assertEquals(emptyList<SportsGame>(), Json.decodeFromString(SportsTeamGamesEntry.serializer(), """{"team_id":"t7","fetched_at_ms":5}""").games)
        val missing = runCatching { Json.decodeFromString(SportsTeamGamesEntry.serializer(), """{"team_id":"t7"}""") }.exceptionOrNull()
        // Only `fetched_at_ms` is reported missing, because `team_id` is present and `games` has a
        // default.
        assertTrue(missing is MissingFieldException && missing.missingFields == listOf("fetched_at_ms"))
    }

    @Test fun competitionNamesAreCleanedUp() {
        // Here "ECL" becomes "Conference League", "playoffs" becomes "play-offs" and the leg note
        // is dropped.
        assertEquals("Conference League play-offs", normalizeCompetitionName("ECL playoffs (2nd leg)"))
        // The spaced "play offs" and the doubled space are joined, and the first letter is
        // upper-cased.
        assertEquals("Play-offs final", normalizeCompetitionName("play offs  final"))
        // The "league stage" part is dropped, and the result is capitalised.
        assertEquals("Champions League", normalizeCompetitionName("champions League league stage"))
    }
}
