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

/** One game of a team's schedule. */
@Serializable
data class SportsGame(
    val id: String,
    val competition: String? = null,
    @SerialName("home_team") val homeTeam: String,
    @SerialName("away_team") val awayTeam: String,
    @SerialName("start_time_ms") val startTimeMs: Long,
)
