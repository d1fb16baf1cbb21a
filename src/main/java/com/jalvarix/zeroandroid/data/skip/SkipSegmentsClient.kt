package com.jalvarix.zeroandroid.data.skip

import android.content.Context
import app.data.model.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Fetches the skippable segments of a film or episode from the skip-segment service at the base
 * URL the player settings name: the IntroDB answer for the item first; for an episode without
 * one, the show's MyAnimeList id from the ARM mapping and then its AniSkip times.
 */
class SkipSegmentsClient(private val context: Context, private val client: OkHttpClient = OkHttpClient()) {
    private val json = Json { ignoreUnknownKeys = true }

    suspend fun segmentsFor(item: MediaItem): List<SkipSegment> = withContext(Dispatchers.IO) {
        val base = baseUrl(context) ?: return@withContext emptyList()
        if (item.kind.equals("channel", true)) return@withContext emptyList()
        val introDb = get(base.newBuilder().addPathSegment("segments").addQueryParameter("item", item.id).addQueryParameter("title", item.title).build(), IntroDbSegmentsResponse.serializer())
        val fromIntroDb = introDb?.let { segmentsOf(item.id, it) }.orEmpty()
        if (fromIntroDb.isNotEmpty() || !item.type.equals("episode", true)) return@withContext fromIntroDb
        val title = item.title ?: return@withContext emptyList()
        val show = title.substring(0, Regex("""\sS\d+""").find(title)?.range?.first ?: title.length).trim()
        val mal = get(base.newBuilder().addPathSegment("ids").addQueryParameter("title", show).build(), ArmEntry.serializer())?.myanimelist
            ?: return@withContext emptyList()
        val episode = Regex("""E(\d+)""").find(title)?.groupValues?.get(1) ?: "1"
        val aniSkip = get(base.newBuilder().addPathSegment("skip-times").addPathSegment("$mal").addPathSegment(episode).build(), AniSkipResponse.serializer())
        aniSkip?.let { segmentsOf(item.id, it) }.orEmpty()
    }

    private fun <T> get(url: HttpUrl, serializer: KSerializer<T>): T? =
        runCatching {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) null else json.decodeFromString(serializer, response.body.string())
            }
        }.getOrNull()

    companion object {
        const val BASE_URL_KEY = "skip_service_url"

        /** The service's base URL from the player settings; none set means no skip segments. */
        fun baseUrl(context: Context): HttpUrl? =
            context.getSharedPreferences(com.jalvarix.zeroandroid.data.settings.PlayerSettingsReader.PREFS, Context.MODE_PRIVATE)
                .getString(BASE_URL_KEY, null)?.toHttpUrlOrNull()

        /** IntroDB times in milliseconds, or in seconds when only those are given. */
        fun segmentsOf(itemId: String, response: IntroDbSegmentsResponse): List<SkipSegment> =
            listOfNotNull(
                response.recap?.let { SkipKind.RECAP to it },
                response.intro?.let { SkipKind.INTRO to it },
                response.outro?.let { SkipKind.OUTRO to it },
            ).mapNotNull { (kind, segment) ->
                val start = if (segment.endMs > 0L) segment.startMs else ((segment.startSec ?: 0.0) * 1000).toLong()
                val end = if (segment.endMs > 0L) segment.endMs else ((segment.endSec ?: 0.0) * 1000).toLong()
                SkipSegment("$itemId:${kind.name.lowercase()}", kind, start, end).takeIf { end > start }
            }.sortedBy { it.startMs }

        /** AniSkip kinds: "op" is the intro, "ed" the credits, "recap" the recap; others are not offered. */
        fun segmentsOf(itemId: String, response: AniSkipResponse): List<SkipSegment> =
            if (!response.found) emptyList() else response.results.orEmpty().mapNotNull { result ->
                val kind = when (result.skipType) {
                    "op", "mixed-op" -> SkipKind.INTRO
                    "ed", "mixed-ed" -> SkipKind.OUTRO
                    "recap" -> SkipKind.RECAP
                    else -> return@mapNotNull null
                }
                val start = (result.interval.startTime * 1000).toLong()
                val end = (result.interval.endTime * 1000).toLong()
                SkipSegment("$itemId:${kind.name.lowercase()}", kind, start, end).takeIf { end > start }
            }.sortedBy { it.startMs }
    }
}
