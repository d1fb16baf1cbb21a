package com.jalvarix.zeroandroid.data.sports

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

enum class SportsCardType { LIVE_SCORE, SCORE_CHASER }

/** A moment of a game: its id (the game's id and score), when the feed saw it (epoch ms) and the score then. */
data class SportsScoreEvent(val id: String, val atMs: Long, val homeScore: Int?, val awayScore: Int?)

/**
 * A card of the sports feed: a game on air with its latest score ([SportsCardType.LIVE_SCORE]),
 * or a score change to chase back to ([SportsCardType.SCORE_CHASER]).
 */
data class SportsCard(val game: SportsGame, val event: SportsScoreEvent, val type: SportsCardType)

/**
 * The games on air as the catalog last gave them, published to [updates] as cards: each game
 * on air, and for each whose score changed since the previous publish a score-chaser card of
 * that moment. Cards whose event the user dismissed or removed stay listed in [dismissedIds] and
 * [removedIds] for the screens to leave out.
 */
class SportsFeed {
    private val cards = MutableStateFlow<List<SportsCard>>(emptyList())
    private val lastScores = HashMap<String, Pair<Int?, Int?>>()
    private val chasers = LinkedHashMap<String, SportsCard>()

    val updates: StateFlow<List<SportsCard>> = cards
    val dismissedIds: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val removedIds: MutableSet<String> = HashSet()

    @Synchronized
    fun publish(games: List<SportsGame>, nowMs: Long = System.currentTimeMillis()) {
        val onAir = games.filter { it.status == "in" }
        onAir.forEach { game ->
            val score = game.homeScore to game.awayScore
            val before = lastScores.put(game.id, score)
            if (before != null && before != score) {
                val event = SportsScoreEvent("${game.id}:${score.first}-${score.second}", nowMs, score.first, score.second)
                chasers[event.id] = SportsCard(game, event, SportsCardType.SCORE_CHASER)
            }
        }
        val live = onAir.map { SportsCard(it, SportsScoreEvent("${it.id}:${it.homeScore}-${it.awayScore}", nowMs, it.homeScore, it.awayScore), SportsCardType.LIVE_SCORE) }
        chasers.values.removeAll { chaser -> onAir.none { it.id == chaser.game.id } }
        cards.value = live + chasers.values
    }
}
