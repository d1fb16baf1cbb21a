package com.jalvarix.zeroandroid.data.sports

/** A live event as the scoreboard feed gives it. */
class SportsEvent(
    val id: String,
    val state: String,
    val home: SportsTeamScore,
    val away: SportsTeamScore,
    val statusDetail: String?,
    val statusDescription: String?,
    val leagueCode: String?,
    val sport: String?,
    val period: Int?,
    val clock: String?,
)

/** One side of an event. */
class SportsTeamScore(val id: String?, val name: String?, val displayName: String?, val abbreviation: String?, val score: String?, val color: String?)

enum class SportsLeague {
    NFL, NBA, NHL, MLB;

    companion object {
        fun fromCode(code: String?): SportsLeague? = entries.firstOrNull { it.name.equals(code, ignoreCase = true) }
    }
}

class PeriodFormat(val count: Int, val label: String)

/** How each league counts its periods and its overtime. */
enum class LeagueFormat(val league: SportsLeague, val periods: PeriodFormat, val overtimeMinutes: Int) {
    FOOTBALL(SportsLeague.NFL, PeriodFormat(4, "Q"), 10),
    BASKETBALL(SportsLeague.NBA, PeriodFormat(4, "Q"), 5),
    HOCKEY(SportsLeague.NHL, PeriodFormat(3, "P"), 5),
    BASEBALL(SportsLeague.MLB, PeriodFormat(9, "Inning"), 0),
}

object SportsUtils {
    /** A game clock ("12:34" or "45.6") in seconds; null when it does not parse. */
    fun parseClock(clock: String): Float? {
        val parts = clock.split(':')
        return if (parts.size == 2) parts[0].toIntOrNull()?.let { m -> parts[1].toFloatOrNull()?.let { m * 60 + it } } else clock.toFloatOrNull()
    }
}

/** A live score's state: the period of the regulation ones, its label, the overtime, the clock and the phase of play. */
data class ScoreState(
    val period: Int,
    val regulationPeriods: Int,
    val periodLabel: String,
    val overtimeMinutes: Int,
    val extraPeriod: Int,
    val isShootout: Boolean,
    val clock: String?,
    val phase: String,
)
