package com.jalvarix.zeroandroid.data.sports

import java.util.concurrent.ConcurrentHashMap

/** A sports event as the watch and open actions see it. */
data class SportsWatchEvent(
    val id: String,
    val sport: String,
    val league: String?,
    val startSeconds: Long,
    val title: String,
    val homeTeam: String?,
    val awayTeam: String?,
    val homeBadge: String?,
    val awayBadge: String?,
    val status: String?,
    val venue: String?,
    val country: String?,
    val season: String?,
    val round: String?,
    val thumbnail: String?,
    val channels: String?,
) {
    /** The schedule's key of the event: its sport and id. */
    fun key(): String = "$sport:$id"
}

/** Fetched details of an event. */
data class SportsEventDetails(val eventId: String, val description: String?) {
    /** The event's id, as the sports rows read it. */
    @JvmField val id: String = eventId

    /** The live score, when the event is built from the scoreboard feed. */
    var score: ScoreState? = null

    /** An event as the live scores list builds it: of the feed's fields it keeps the id, the status and the score. */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        uid: String?, eventId: String, leagueCode: String?, sport: String?, name: String?, shortName: String?, date: String?,
        statusDescription: String?, venue: String?, halftime: String?, broadcast: String?, statusDetail: String?, link: String?,
        homeName: String?, homeId: String?, homeAbbreviation: String?, homeScore: String?,
        awayName: String?, awayId: String?, awayAbbreviation: String?, awayScore: String?,
        homeLogo: String?, homeColor: String?, awayColor: String?, awayLogo: String?,
        homeRecord: String?, awayRecord: String?, odds: String?, note: String?, score: ScoreState?,
    ) : this(eventId, statusDescription) {
        this.score = score
    }
}

/** An event the user chose to watch or open, with its details when they were fetched. */
data class WatchTarget(val event: SportsWatchEvent, val details: SportsEventDetails?)

/** An event as the sports screen stores it, one field per column of the events feed. */
data class SportsEventRecord(
    val id: String,
    val sport: String,
    val league: String,
    val timestamp: String,
    val title: String,
    val homeTeam: String?,
    val awayTeam: String?,
    val homeScore: String?,
    val homeBadge: String?,
    val awayBadge: String?,
    val status: String?,
    val awayScore: String?,
    val venue: String?,
    val country: String?,
    val season: String?,
    val date: String?,
    val time: String?,
    val round: String?,
    val spectators: String?,
    val result: String?,
    val video: String?,
    val poster: String?,
    val banner: String?,
    val square: String?,
    val fanart: String?,
    val thumbnail: String?,
    val postponed: String?,
    val channels: String?,
    val locked: String?,
)

/** An event of the schedule: when it starts (epoch seconds) and on which channel, once known. */
data class ScheduledMatch(val key: String, val startTime: Long, val channelId: String?)

/** The sports events the app knows the start and channel of, by event key. */
class SportsSchedule {
    private val matches = ConcurrentHashMap<String, ScheduledMatch>()

    val items: List<ScheduledMatch> get() = matches.values.sortedBy { it.startTime }

    fun put(match: ScheduledMatch) {
        matches[match.key] = match
    }

    /** The event [key] when it is known at all. */
    fun findMatch(key: String): ScheduledMatch? = matches[key]

    /** The event [key] when its channel is known. */
    fun findStart(key: String): ScheduledMatch? = matches[key]?.takeIf { it.channelId != null }
}
