package com.jalvarix.zeroandroid.data.sports

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/** The sports hub's saved choices: chosen sports, filters, the open tab and standings table. */
@Serializable(with = SportsHubPreferencesSerializer::class)
data class SportsHubPreferences(
    val selectedSports: List<String> = emptyList(),
    val selectedTeamsOnly: Boolean = false,
    val activeSportFilters: List<String> = emptyList(),
    val activeTab: String = "upcoming",
    val selectedStandingsKey: String? = null,
) {
    companion object {
        val lazySerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy { ListSerializer(String.serializer()) }, lazy { Boolean.serializer() },
            lazy { ListSerializer(String.serializer()) }, lazy { String.serializer() }, lazy { String.serializer().nullable },
        )
    }
}

/** The games of one team, as last fetched, kept so the team's schedule shows offline. */
@Serializable(with = SportsTeamGamesEntrySerializer::class)
data class SportsTeamGamesEntry(val teamId: String, val fetchedAtMs: Long, val games: List<SportsGame> = emptyList()) {
    companion object {
        val lazySerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy { String.serializer() }, lazy { Long.serializer() }, lazy { ListSerializer(SportsGame.serializer()) },
        )
    }
}

/**
 * One game, as the sports API lists it: of a team's schedule or of the fixtures. [status] is
 * "pre" before the start, "in" while it is played and "post" once it is over; [channels] are the
 * names of the TV channels that carry it.
 */
@Serializable
data class SportsGame(
    val id: String,
    val competition: String? = null,
    @SerialName("home_team") val homeTeam: String,
    @SerialName("away_team") val awayTeam: String,
    @SerialName("start_time_ms") val startTimeMs: Long,
    val sport: String = "",
    val league: String? = null,
    @SerialName("home_team_id") val homeTeamId: String? = null,
    @SerialName("away_team_id") val awayTeamId: String? = null,
    val status: String = "pre",
    @SerialName("home_score") val homeScore: Int? = null,
    @SerialName("away_score") val awayScore: Int? = null,
    val clock: String? = null,
    @SerialName("home_badge") val homeBadge: String? = null,
    @SerialName("away_badge") val awayBadge: String? = null,
    val channels: List<String> = emptyList(),
)

/** A game the hub offers to watch. */
typealias SportsFixture = SportsGame

/** A team; [label] is its name. */
@Serializable
data class SportsTeam(val id: String, @SerialName("name") val label: String? = null, val sport: String? = null, val league: String? = null)

/** One row of a league table. */
@Serializable
data class StandingsRow(
    val position: Int,
    @SerialName("team_id") val teamId: String,
    val team: String,
    val played: Int = 0,
    val won: Int = 0,
    val drawn: Int = 0,
    val lost: Int = 0,
    val points: Int = 0,
)
