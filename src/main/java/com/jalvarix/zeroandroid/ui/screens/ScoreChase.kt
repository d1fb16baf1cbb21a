package com.jalvarix.zeroandroid.ui.screens

import android.view.KeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.data.model.ScreenConfig
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.MainActivity
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.sports.SportsCard
import com.jalvarix.zeroandroid.data.sports.SportsCardType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The score chase in the player: a goal in a game on air is offered over the player, and the
// red button moves the player to the channel that carries that game.

/** What the player shows now, read when asked. */
class LabelSource(private val read: () -> Any?) {
    fun current(): Any? = read()
}

class LabelHolder(val c: Any)

/** The tune a held chase card asks for: the channel that carries its game, if any. */
class ChaseOutcome(val tuneTarget: ScreenConfig?)

object ChaseTuner {
    /** The live channel of [held]'s game, with [leagueFirst] the league's channel from the settings before a broadcaster's. */
    suspend fun tune(container: AppContainer, state: ViewModelRef, held: SportsCard, leagueFirst: Boolean): ChaseOutcome {
        val channel = findGameChannel(container, held.game, leagueFirst)
        return ChaseOutcome(channel?.let { ScreenConfig("live", it.name, it.id) })
    }
}

/** The player as the score chase drives it: the card held, the jump kept while the player is busy, and what the player shows. */
class ViewModelRef(private val container: AppContainer, private val scope: CoroutineScope) {
    private val controller = container.playbackController
    val heldChase = mutableStateOf<SportsCard?>(null)
    /** When each live event was last seen, by event id. */
    val latestTimestamps = mutableStateOf<Map<String, Long>>(emptyMap())
    /** The player is loading: a jump waits in [pendingJump]. */
    val jumpDeferred = mutableStateOf(false)
    internal var pendingJump: PlayerScoreJump? = null
    val highlight = mutableStateOf<SportsCard?>(null)

    val labelHolder: LabelHolder? get() = controller.sessionState.value.request?.let { item -> LabelHolder(LabelSource { item.title }) }

    fun canStartPlayback(): Boolean = controller.sessionState.value.request != null

    fun positionMs(): Long = controller.position.value.positionMs

    /** Holds the current playback still: the jump's channel replaces it. */
    fun resetPlayback() = controller.pause()

    fun updateHighlight(card: SportsCard?) {
        highlight.value = card
    }

    /** Plays the jump's channel. */
    internal fun playJump(jump: PlayerScoreJump) {
        scope.launch {
            val channel = container.channelDao.firstChannel(jump.channel.playerKey) ?: return@launch
            controller.play(channel.toMediaItem(), controller.backend.value)
        }
    }
}

/** [player] with the score chase over it: the latest goal not yet chased, which the red button watches. */
@Composable
fun ScoreChase(container: AppContainer, player: @Composable () -> Unit) {
    val scope = rememberCoroutineScope()
    val state = remember { ViewModelRef(container, scope) }
    val feed = container.sportsRepository.feed
    val cards by feed.updates.collectAsState()
    val playback by container.playbackController.state.collectAsState()
    // A card held (highlighted) is dismissed: reading the highlight recomposes once it is.
    state.highlight.value
    // ScreenLambda 22 leaves out the cards dismissed or removed; the chase is on whenever this player shows.
    val chase = cards.lastOrNull { it.type == SportsCardType.SCORE_CHASER && ScreenLambda(22, feed, SportsFilter { true })(it) == true }
    LaunchedEffect(playback.isLoading) {
        state.jumpDeferred.value = playback.isLoading
        val jump = state.pendingJump
        if (!playback.isLoading && jump != null) {
            state.pendingJump = null
            state.resetPlayback()
            state.playJump(jump)
        }
    }
    Box(Modifier.fillMaxSize()) {
        player()
        // The player takes its keys through the activity's interceptor: the red button comes first.
        val activity = LocalContext.current as? MainActivity
        val current = rememberUpdatedState(chase)
        DisposableEffect(activity) {
            val inner = activity?.keyInterceptor
            val chaseKeys: (KeyEvent) -> Boolean = { event ->
                val held = current.value
                if (held == null || event.keyCode != KeyEvent.KEYCODE_PROG_RED) {
                    inner?.invoke(event) == true
                } else {
                    if (event.action == KeyEvent.ACTION_UP) {
                        feed.dismissedIds += held.event.id
                        state.heldChase.value = held
                        state.updateHighlight(held)
                        scope.launch { ApplyChaseHeldCoroutine(container, held, state).invoke(this) }
                    }
                    true
                }
            }
            activity?.keyInterceptor = chaseKeys
            onDispose { if (activity?.keyInterceptor === chaseKeys) activity.keyInterceptor = inner }
        }
        if (chase != null) {
            val game = chase.game
            Text(
                stringResource(R.string.sports_chase_prompt, stringResource(R.string.sports_score, game.homeTeam, game.homeScore ?: 0, game.awayScore ?: 0, game.awayTeam)),
                color = Color.White,
                fontSize = 16.sp,
                modifier = Modifier.align(Alignment.TopEnd).padding(24.dp).background(Color(0xCC2E5C9A), RoundedCornerShape(8.dp)).padding(12.dp),
            )
        }
    }
}
