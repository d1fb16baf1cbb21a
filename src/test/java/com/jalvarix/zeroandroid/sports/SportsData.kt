/*
 * Builds the sports API's fixture, team and standings files as JSON text, writes them into the
 * given directory, creating it when needed, and returns that directory so it can go straight to
 * SportsApiService. Kick-off times are offsets from [now], so the same data reads as on air,
 * upcoming or finished whenever a test runs.
 */
package com.jalvarix.zeroandroid.sports

import java.io.File

/**
 * Writes the sports API's files for sportsapi.SportsApiService into [dir]: games around now (one
 * on air on "Goal TV", later ones, one over yesterday), their teams and the Premier League and Champions League tables.
 */
fun writeSportsData(dir: File, now: Long = System.currentTimeMillis()): File {
    // One hour in milliseconds, the unit of every kick-off offset below.
    val hour = 3_600_000L
    // A non-null score such as "1-0" is split on '-' into home_score 1 and away_score 0, with a
    // fixed clock. A null score leaves those three keys out, as for the "pre" games.
    fun game(id: String, league: String, competition: String, home: Pair<String, String>, away: Pair<String, String>, start: Long, status: String, score: String?, channel: String) =
        """{"id":"$id","sport":"football","league":"$league","competition":"$competition","home_team":"${home.second}","home_team_id":"${home.first}",""" +
            """"away_team":"${away.second}","away_team_id":"${away.first}","start_time_ms":$start,"status":"$status",""" +
            (score?.split('-')?.let { """"home_score":${it[0]},"away_score":${it[1]},"clock":"34'",""" } ?: "") + """"channels":["$channel"]}"""
    // Each team is an id paired with its display name; first is written as the id and second as
    // the name.
    val ars = "ars" to "Arsenal"
    val che = "che" to "Chelsea"
    val liv = "liv" to "Liverpool"
    val rma = "rma" to "Madrid"
    dir.mkdirs()
    // Relative to now, g1 began half an hour ago, g3 starts in 26 h, g2 in 48 h and g4 started 26
    // h ago.
    File(dir, "fixtures.json").writeText(
        listOf(
            game("g1", "epl", "Premier League", ars, che, now - hour / 2, "in", "1-0", "Goal TV"),
            game("g2", "epl", "Premier League", liv, ars, now + 48 * hour, "pre", null, "Goal TV"),
            game("g3", "ucl", "Champions League league stage", che, rma, now + 26 * hour, "pre", null, "Racing Live"),
            game("g4", "epl", "Premier League", che, liv, now - 26 * hour, "post", "2-2", "Goal TV"),
        ).joinToString(",", "[", "]"),
    )
    File(dir, "teams.json").writeText(
        listOf(ars, che, liv, rma).joinToString(",", "[", "]") { """{"id":"${it.first}","name":"${it.second}","sport":"football"}""" },
    )
    // Standings are keyed by league id, and each row names the team both by id and by name.
    File(dir, "standings.json").writeText(
        """{"epl":[{"position":1,"team_id":"ars","team":"Arsenal","played":3,"won":3,"points":9},""" +
            """{"position":2,"team_id":"liv","team":"Liverpool","played":3,"won":2,"lost":1,"points":6},""" +
            """{"position":3,"team_id":"che","team":"Chelsea","played":3,"drawn":1,"lost":2,"points":1}],""" +
            """"ucl":[{"position":1,"team_id":"rma","team":"Madrid","played":1,"won":1,"points":3},{"position":2,"team_id":"che","team":"Chelsea","played":1,"lost":1}]}""",
    )
    return dir
}
