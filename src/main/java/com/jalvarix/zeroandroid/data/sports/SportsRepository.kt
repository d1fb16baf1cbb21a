package com.jalvarix.zeroandroid.data.sports

import android.content.Context
import android.content.SharedPreferences
import java.io.File
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/** The games of the sports API from the start of a day on, as fetched at [fetchedAtMs]. */
@Serializable
data class SportsCatalog(val fetchedAtMs: Long, val games: List<SportsGame> = emptyList()) {
    val entries: List<SportsEntry> get() = games.map(::SportsEntry)
}

/** A game of the catalog with its labels: when it starts, and its competition. [category] is its sport. */
data class SportsEntry(val game: SportsGame) {
    val id: String get() = game.id
    val category: String get() = game.sport
    val startLabel: String get() = START_FORMAT.format(Instant.ofEpochMilli(game.startTimeMs).atZone(ZoneId.systemDefault()))
    val endLabel: String get() = CompetitionNameNormalizer.normalizeCompetitionName(game.competition ?: game.league.orEmpty())

    private companion object {
        val START_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE HH:mm")
    }
}

/** A game as the hub's list shows it; [followed] when one of its teams is followed. */
data class SportsItem(val entry: SportsEntry, val followed: Boolean) {
    val id: String get() = entry.id
}

/** What the hub's upcoming list shows: these [sports] (all when empty), and with [teamsOnly] only the games of the followed [teams]. */
data class SportsConfig(val sports: Set<String>, val teamsOnly: Boolean, val teams: Set<String>)

/** A team's games to load: of [sport] (every sport when empty), of the team [teamId], with [upcomingOnly] the ones not over. */
data class ComposeDefaults(val sport: String, val teamId: String, val upcomingOnly: Boolean)

/** A team and its games, in start order. */
data class TeamSportsLoadResult(val team: SportsTeam, val games: List<SportsGame>)

/** A league whose table the standings tab can show; [key] is the league's id. */
data class StandingsOption(val key: String, val label: String)

/** Fetches the catalog for [SportsRepository.loadCached]. [completion] is unused. */
class CatalogFetch(
    private val repository: SportsRepository,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend () -> SportsCatalog {
    override suspend fun invoke(): SportsCatalog = repository.fetchCatalog()
}

/**
 * The hub's sports data: the catalog of games (kept on disk for a day), each team's games (kept
 * so its schedule shows offline), the upcoming games for the hub's choices, and league tables.
 * A failed fetch falls back to what is kept, and fails when nothing is. Each catalog loaded goes
 * to [feed], whose games on air the live guide follows.
 */
class SportsRepository(context: Context, val api: SportsApiClient, val feed: SportsFeed = SportsFeed()) {
    private val cacheDir = File(context.filesDir, "sports")
    private val teams = SportsTeamDataSource(context, api)
    private val lock = Mutex()

    /** The catalog under [key], fetched with [fetch] when [force]d or older than [maxAgeMs]. */
    suspend fun loadCached(key: String, maxAgeMs: Long, force: Boolean, fetch: suspend () -> SportsCatalog): SportsCatalog = lock.withLock {
        val file = File(cacheDir, "$key.json")
        val cached = withContext(Dispatchers.IO) { runCatching { json.decodeFromString(SportsCatalog.serializer(), file.readText()) }.getOrNull() }
        if (!force && cached != null && System.currentTimeMillis() - cached.fetchedAtMs in 0 until maxAgeMs) return cached.also { feed.publish(it.games) }
        val fresh = try {
            fetch()
        } catch (error: SportsRequestException) {
            return cached?.also { feed.publish(it.games) } ?: throw error
        }
        feed.publish(fresh.games)
        withContext(Dispatchers.IO) {
            cacheDir.mkdirs()
            file.writeText(json.encodeToString(SportsCatalog.serializer(), fresh))
        }
        fresh
    }

    /** Today's and later games. */
    suspend fun fetchCatalog(): SportsCatalog {
        val startOfDay = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        return SportsCatalog(System.currentTimeMillis(), api.fixtures(startOfDay))
    }

    /** The games of [teamId], fetched when [force]d or older than a day. */
    suspend fun fetchTeam(teamId: String, force: Boolean): SportsTeamGamesEntry {
        val cached = teams.read(teamId)
        if (!force && cached != null && System.currentTimeMillis() - cached.fetchedAtMs in 0 until DAY_MS) return cached
        val fresh = try {
            SportsTeamGamesEntry(teamId, System.currentTimeMillis(), api.team(teamId).games)
        } catch (error: SportsRequestException) {
            return cached ?: throw error
        }
        teams.write(fresh)
        return fresh
    }

    /** The text the sports search holds (ScreenCallbacks 8). */
    val query = kotlinx.coroutines.flow.MutableStateFlow("")

    /** The team and games that [query] asks for, once the flow is collected. */
    fun load(query: SportsQuery): kotlinx.coroutines.flow.Flow<TeamSportsLoadResult> = kotlinx.coroutines.flow.flow { emit(load(query.defaults, query.force)) }

    /** The team and games that [query] asks for. */
    suspend fun load(query: ComposeDefaults, force: Boolean): TeamSportsLoadResult {
        val entry = fetchTeam(query.teamId, force)
        val name = entry.games.firstNotNullOfOrNull { game ->
            when (query.teamId) {
                game.homeTeamId -> game.homeTeam
                game.awayTeamId -> game.awayTeam
                else -> null
            }
        }
        val games = entry.games
            .filter { query.sport.isEmpty() || it.sport == query.sport }
            .filter { !query.upcomingOnly || it.status != STATUS_OVER }
            .sortedBy { it.startTimeMs }
        return TeamSportsLoadResult(SportsTeam(query.teamId, name), games)
    }

    /** The games not yet over that [config] chooses, in start order; [force] fetches them anew. */
    suspend fun refreshUpcoming(config: SportsConfig, force: Boolean): List<SportsEntry> {
        val games = if (config.teamsOnly) {
            config.teams.flatMap { load(ComposeDefaults("", it, true), force).games }.distinctBy { it.id }
        } else {
            loadCached(CATALOG_KEY, DAY_MS, force, CatalogFetch(this, null)).games
        }
        return games
            .filter { it.status != STATUS_OVER && (config.sports.isEmpty() || it.sport in config.sports) }
            .sortedBy { it.startTimeMs }
            .map(::SportsEntry)
    }

    /** The table of the league [leagueId]. */
    suspend fun standings(leagueId: String): List<StandingsRow> = api.standings(leagueId).sortedBy { it.position }

    companion object {
        const val CATALOG_KEY = "catalog"
        const val DAY_MS = 86_400_000L
        const val STATUS_OVER = "post"
        val json = Json { ignoreUnknownKeys = true }
    }
}

/** Each followed team's games, kept on disk so its schedule shows offline. [api] is unused. */
class SportsTeamDataSource(context: Context, @Suppress("UNUSED_PARAMETER") api: SportsApiClient?) {
    private val dir = File(context.applicationContext.filesDir, "sports/teams")

    suspend fun read(teamId: String): SportsTeamGamesEntry? = withContext(Dispatchers.IO) {
        runCatching { SportsRepository.json.decodeFromString(SportsTeamGamesEntry.serializer(), fileOf(teamId).readText()) }.getOrNull()
    }

    suspend fun write(entry: SportsTeamGamesEntry) = withContext(Dispatchers.IO) {
        dir.mkdirs()
        fileOf(entry.teamId).writeText(SportsRepository.json.encodeToString(SportsTeamGamesEntry.serializer(), entry))
    }

    /** Forgets the games of [teamId] once it is no longer among the [remaining] chosen teams. */
    suspend fun removeTeam(teamId: String, remaining: Set<String>) {
        if (teamId !in remaining) withContext(Dispatchers.IO) { fileOf(teamId).delete() }
    }

    private fun fileOf(teamId: String) = File(dir, teamId.replace(Regex("[^A-Za-z0-9_-]"), "_") + ".json")
}

/** Writes and reads the sports choices kept as string sets in [prefs]. [kind] is unused. */
class SportsChoicesStore(private val prefs: SharedPreferences, @Suppress("UNUSED_PARAMETER") kind: Int) {
    constructor(kind: Int, prefs: SharedPreferences) : this(prefs, kind)

    fun q(key: String, value: Set<String>) {
        prefs.edit().putStringSet(key, value).apply()
    }

    fun read(key: String): Set<String> = prefs.getStringSet(key, null)?.toSet().orEmpty()
}

/**
 * The hub's saved state: its preferences and, while the hub shows, the league it is narrowed to
 * ([leagueFilter], which is never saved).
 */
@Serializable
data class SportsSettings(val preferences: SportsHubPreferences = SportsHubPreferences(), val leagueFilter: String? = null) {
    companion object {
        val json = Json { ignoreUnknownKeys = true }

        /** The stored settings; unreadable text gives the defaults. */
        fun fromJson(text: String): SportsSettings = runCatching { json.decodeFromString(serializer(), text) }.getOrDefault(SportsSettings())
    }
}

/** The league-to-channel mapping the settings keep as a JSON object of league id to channel id. */
object SportsMapper {
    private val mapSerializer = MapSerializer(String.serializer(), String.serializer())

    fun leagueChannels(json: String): Map<String, String> = runCatching { SportsSettings.json.decodeFromString(mapSerializer, json) }.getOrDefault(emptyMap())

    /** [json] with [leagueId] mapped to [channelId]. */
    fun putLeagueChannel(json: String, leagueId: String, channelId: String): String =
        SportsSettings.json.encodeToString(mapSerializer, leagueChannels(json) + (leagueId to channelId))
}
