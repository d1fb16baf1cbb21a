package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.metadata.CastMember
import com.jalvarix.zeroandroid.data.metadata.MetadataDto
import com.jalvarix.zeroandroid.data.metadata.MetadataRepository
import com.jalvarix.zeroandroid.ui.performance.PerformanceState
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import model.MediaKind

/** How the details loader reads the screen's items: their [kind], and the item id of one ([keyOf]). */
class ItemSpec(val kind: MediaKind, val keyOf: (Any?) -> Any?)

/** What the metadata store says of an item: its plot, rating, year and top-billed cast member. */
data class ExternalMetadata(val title: String, val overview: String?, val rating: Double?, val year: String?, val topCast: String?)

/** The part of the credits the details show. */
class ExternalCredits(val topCast: String?)

fun creditsOf(topCast: String?): ExternalCredits = ExternalCredits(topCast)

/** The details as the screen shows them; null without [metadata]. */
fun toExternalMetadata(metadata: MetadataDto?, credits: ExternalCredits?): ExternalMetadata? = metadata?.let {
    ExternalMetadata(it.title ?: it.name.orEmpty(), it.overview?.takeIf(String::isNotBlank), it.voteAverage, (it.releaseDate ?: it.firstAirDate)?.take(4), credits?.topCast)
}

/** The details request of ExternalMetadataLoader (a suspend lambda; [completion] is its unused continuation slot). */
class ExternalDetailsRequest(
    private val spec: ItemSpec,
    private val repository: MetadataRepository,
    private val tmdbId: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Result<MetadataDto> {
    override suspend fun invoke(scope: CoroutineScope): Result<MetadataDto> = runCatching { repository.details(spec.kind, tmdbId) }
}

/** The credits request: none on a lite device, which saves the second call. */
class ExternalCreditsRequest(
    private val performance: PerformanceState,
    private val spec: ItemSpec,
    private val repository: MetadataRepository,
    private val tmdbId: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Result<List<CastMember>> {
    override suspend fun invoke(scope: CoroutineScope): Result<List<CastMember>> =
        if (performance.liteMode) Result.success(emptyList()) else runCatching { repository.credits(spec.kind, tmdbId) }
}

/**
 * The details of the item [itemId] named [title] (a film or series of [kind]): its plot, rating
 * and cast from the metadata store, looked up a moment after it is shown; the store's error when
 * it can't be reached. Nothing while the TMDB metadata setting is off.
 */
@Composable
fun ExternalDetailsPanel(container: AppContainer, kind: MediaKind, itemId: String?, title: String?) {
    val settings by container.settingsRepository.settings.collectAsState()
    val byItemId = remember(kind) { mutableStateOf<Map<String, ExternalMetadata>>(emptyMap()) }
    val missing = remember(kind) { mutableStateOf<Set<String>>(emptySet()) }
    val error = remember { mutableStateOf<String?>(null) }
    val performance = remember { PerformanceState() }
    if (itemId == null || title == null || !settings.tmdbMetadataEnabled) return
    LaunchedEffect(itemId) {
        error.value = null
        if (itemId in byItemId.value || itemId in missing.value) return@LaunchedEffect
        delay(300)
        try {
            val tmdbId = container.metadata.findId(kind, title)
            val metadata = tmdbId?.let {
                coroutineScope { ExternalMetadataLoader(container, itemId, ItemSpec(kind) { item -> item }, itemId, it, performance, byItemId) }
            }
            if (metadata != null) byItemId.value = byItemId.value + (itemId to metadata) else missing.value = missing.value + itemId
        } catch (e: IOException) {
            error.value = e.message ?: e.toString()
        }
    }
    val shown = byItemId.value[itemId]
    Column(
        Modifier.fillMaxWidth().testTag("external-details:$itemId").background(Color(0xFF1A2030), RoundedCornerShape(10.dp)).padding(12.dp),
    ) {
        val muted = Color(0xFFB8C4D6)
        when {
            shown != null -> {
                val rating = shown.rating?.let { stringResource(R.string.metadata_rating, it) }
                Text(listOfNotNull(shown.title, shown.year, rating).joinToString("  ·  "), color = Color.White, fontSize = 16.sp, maxLines = 1)
                shown.overview?.let { Text(it, color = muted, fontSize = 13.sp, maxLines = 3, overflow = TextOverflow.Ellipsis) }
                shown.topCast?.let { Text(stringResource(R.string.metadata_cast, it), color = muted, fontSize = 13.sp, maxLines = 1) }
            }
            error.value != null -> Text(stringResource(R.string.metadata_unavailable, error.value!!), color = Color(0xFFFF8A80), fontSize = 13.sp)
            itemId in missing.value -> Text(stringResource(R.string.metadata_none, title), color = muted, fontSize = 13.sp)
            else -> Text(stringResource(R.string.metadata_loading, title), color = muted, fontSize = 13.sp)
        }
    }
}
