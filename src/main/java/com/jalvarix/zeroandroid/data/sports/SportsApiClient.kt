package com.jalvarix.zeroandroid.data.sports

import android.content.Context
import com.jalvarix.zeroandroid.data.entitlements.ZeroPanelApiAuth
import com.jalvarix.zeroandroid.data.network.HttpStatusException
import com.jalvarix.zeroandroid.data.network.NetworkErrors
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

/** An answer of the sports API, whatever its status. */
data class SportsHttpResponse(val statusCode: Int, val bodyText: String, val headers: Map<String, List<String>>)

enum class SportsErrorType { TIMEOUT, PRO_REQUIRED, NETWORK }

/** A sports request that failed: how, the HTTP status when there was one, and what to tell. */
class SportsRequestException(val type: SportsErrorType, val status: Int?, message: String) : Exception(message)

/** Routes sports requests through the panel's sports proxy while the device is signed in to a panel. */
object ZeroSportsPanelBridge {
    fun rewrite(url: String): String {
        val panel = ZeroPanelApiAuth.panelUrl ?: return url
        return panel.trimEnd('/') + "/sports?url=" + URLEncoder.encode(url, "UTF-8")
    }
}

@Serializable
data class SportsGamesResponse(val games: List<SportsGame> = emptyList())

@Serializable
data class SportsTeamResponse(val team: SportsTeam, val games: List<SportsGame> = emptyList())

@Serializable
data class SportsStandingsResponse(val league: String, val rows: List<StandingsRow> = emptyList())

/**
 * The sports API: the fixtures from a time on, a team with its games, and a league's standings
 * (which need the user's API key). Its base URL and key are the settings [BASE_URL_KEY] and
 * [API_KEY] in the [PREFS] preferences.
 */
class SportsApiClient(context: Context, baseClient: OkHttpClient) {
    private val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Answers of 402 become [HttpStatusException]s, which [fetchSportsHttp] reports as PRO_REQUIRED. */
    val httpClient: OkHttpClient = baseClient.newBuilder().addInterceptor(ProRequiredInterceptor).build()

    val baseUrl: String get() = prefs.getString(BASE_URL_KEY, null)?.takeIf { it.isNotBlank() } ?: DEFAULT_BASE_URL
    val apiKey: String? get() = prefs.getString(API_KEY, null)?.takeIf { it.isNotBlank() }

    suspend fun fixtures(fromMs: Long): List<SportsGame> = get("fixtures?from=$fromMs", SportsGamesResponse.serializer()).games

    suspend fun team(teamId: String): SportsTeamResponse = get("teams/" + URLEncoder.encode(teamId, "UTF-8"), SportsTeamResponse.serializer())

    suspend fun standings(leagueId: String): List<StandingsRow> =
        get("standings/" + URLEncoder.encode(leagueId, "UTF-8"), SportsStandingsResponse.serializer(), mapOf("X-Api-Key" to apiKey.orEmpty())).rows

    private suspend fun <T> get(path: String, serializer: KSerializer<T>, headers: Map<String, String> = emptyMap()): T =
        withContext(Dispatchers.IO) {
            val response = fetchSportsHttp(this@SportsApiClient, baseUrl.trimEnd('/') + "/" + path, TIMEOUT_MS, headers)
            if (response.statusCode !in 200..299) {
                throw SportsRequestException(SportsErrorType.NETWORK, response.statusCode, "The sports service answered HTTP ${response.statusCode}.")
            }
            runCatching { json.decodeFromString(serializer, response.bodyText) }.getOrElse {
                throw SportsRequestException(SportsErrorType.NETWORK, response.statusCode, "The sports service sent data the app can't read.")
            }
        }

    private object ProRequiredInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val response = chain.proceed(chain.request())
            if (response.code != NetworkErrors.PRO_REQUIRED_STATUS) return response
            val body = response.use { it.body.string() }
            throw HttpStatusException(response.code, chain.request().url.encodedPath, body)
        }
    }

    companion object {
        const val PREFS = "zero_sports_api"
        const val BASE_URL_KEY = "sports_api_url"
        const val API_KEY = "sports_api_key"
        const val DEFAULT_BASE_URL = "https://api.streamhub.example/sports/"
        const val TIMEOUT_MS = 15_000
        val json = Json { ignoreUnknownKeys = true }
    }
}
