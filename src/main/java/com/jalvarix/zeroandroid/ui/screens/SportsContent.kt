/*
 * Builds the two text lines of one game. The first line shows the teams, or the score once both
 * scores are known. The second line shows the live clock, "over", or the start label, joined to
 * the end label.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.sports.SportsItem
import com.jalvarix.zeroandroid.data.sports.SportsRepository

/** One game of the sports hub: its teams (with the score once it has started), when it starts and its competition. */
@Composable
fun SportsContent(sport: SportsItem, modifier: Modifier) {
    val game = sport.entry.game
    // Falls back to the versus form whenever either score is missing, so a game with status "in"
    // but a null home score still shows no score.
    val title = if (game.status == "pre" || game.homeScore == null || game.awayScore == null) {
        stringResource(R.string.sports_versus, game.homeTeam, game.awayTeam)
    } else {
        stringResource(R.string.sports_score, game.homeTeam, game.homeScore, game.awayScore, game.awayTeam)
    }
    // "in" shows the clock (empty if none); the repository's over status has its own text; every
    // other status shows the start label.
    val state = when (game.status) {
        "in" -> stringResource(R.string.sports_live, game.clock.orEmpty())
        SportsRepository.STATUS_OVER -> stringResource(R.string.sports_over)
        else -> sport.entry.startLabel
    }
    Column(modifier) {
        Text((if (sport.followed) "★ " else "") + title, color = Color.White, fontSize = 18.sp)
        // Blank parts are dropped before joining, so a blank end label leaves only the state with
        // no separator.
        Text(listOf(state, sport.entry.endLabel).filter { it.isNotBlank() }.joinToString("  ·  "), color = Color(0xFFB8C4D6), fontSize = 14.sp)
    }
}
