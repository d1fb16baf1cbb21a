package com.jalvarix.zeroandroid.ui.screens

import android.content.Context
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.db.CatalogItemEntity
import com.jalvarix.zeroandroid.data.discover.DiscoverItem
import com.jalvarix.zeroandroid.data.discover.DiscoverItem2
import com.jalvarix.zeroandroid.data.discover.DiscoverResult
import com.jalvarix.zeroandroid.data.discover.DiscoverRowType
import com.jalvarix.zeroandroid.data.discover.DiscoverScope
import com.jalvarix.zeroandroid.data.discover.DiscoverSectionKind
import com.jalvarix.zeroandroid.data.discover.MediaItem
import com.jalvarix.zeroandroid.data.newepisodes.NewEpisode
import com.jalvarix.zeroandroid.data.newepisodes.NewEpisodeGroup
import com.jalvarix.zeroandroid.data.sources.ContentDao
import com.jalvarix.zeroandroid.data.sources.seasonsOf
import com.jalvarix.zeroandroid.ui.components.onKeyPress
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.MediaKind

/** How the rows of a Discover strip read their items: the item's key, title and subtitle; [name] names the strip in logs. */
class RowSpec(
    @JvmField val keyOf: (Any?) -> Any?,
    @JvmField val titleOf: (Any?) -> Any?,
    @JvmField val subtitleOf: (Any?) -> Any?,
    val rowOptions: RowOptions,
    val name: String,
)

/** At most [maxItems] cards a row. */
class RowOptions(val maxItems: Int)

/** The Discover result a strip shows. */
class RowState {
    private val current = mutableStateOf<DiscoverResult?>(null)

    fun currentResult(): DiscoverResult? = current.value

    fun showRows(result: DiscoverResult, options: RowOptions) {
        current.value = DiscoverResult(
            result.state, result.rows.map { it.copy(items = it.items.take(options.maxItems)) }, result.syncTour, result.updatedTrendingThisSession,
        )
    }
}

/** The strip's card and its timing log. */
object RowLogger {
    fun logTiming(name: String, label: String, result: DiscoverResult, startedAtNanos: Long) {
        Log.i("ZeroDiscover", "$name $label: ${result.loadState} rows=${result.rows.size} after ${(System.nanoTime() - startedAtNanos) / 1_000_000L} ms")
    }

    /**
     * A card of [item]: its title and subtitle, "New" when the series has new episodes (brighter when
     * a whole season is new), a dot when it is followed for new episodes. OK runs [onClick], MENU
     * [onRemove]. Composed into [composer] as Java's item content calls it (a composable of eleven
     * parameters takes two change masks; the caller hands one).
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun card(
        item: DiscoverItem2,
        title: String?,
        subtitle: String?,
        showDivider: Boolean,
        hasNewEpisodes: Boolean,
        highlighted: Boolean,
        tracked: Boolean,
        showBadge: Boolean,
        onClick: () -> Any?,
        onRemove: () -> Any?,
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ) {
        val body: @Composable () -> Unit = { CardFace(title, subtitle, showDivider, hasNewEpisodes, highlighted, tracked, showBadge, onClick, onRemove, modifier) }
        (body as (Composer, Int) -> Unit)(composer, 0)
    }

    @Composable
    private fun CardFace(
        title: String?,
        subtitle: String?,
        showDivider: Boolean,
        hasNewEpisodes: Boolean,
        highlighted: Boolean,
        tracked: Boolean,
        showBadge: Boolean,
        onClick: () -> Any?,
        onRemove: () -> Any?,
        modifier: Modifier,
    ) {
        val interaction = remember { MutableInteractionSource() }
        val focused by interaction.collectIsFocusedAsState()
        val text = if (focused) Color(0xFF10141C) else Color.White
        Column(
            modifier.width(170.dp).height(60.dp)
                .onKeyPress(setOf(Key.Menu)) { onRemove() }
                .background(if (focused) Color(0xFFE0E6F0) else Color(0xFF1A2030), RoundedCornerShape(8.dp))
                .then(if (showDivider) Modifier.border(1.dp, Color(0xFF2E5C9A), RoundedCornerShape(8.dp)) else Modifier)
                .clickable(interaction, null) { onClick() }
                .padding(horizontal = 10.dp, vertical = 6.dp),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            Text((if (tracked) "• " else "") + title.orEmpty(), color = text, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            val badge = if (showBadge && hasNewEpisodes) LocalContext.current.getString(R.string.media_badge_new) else null
            Text(
                listOfNotNull(badge, subtitle).joinToString("  "),
                color = if (badge != null && highlighted) Color(0xFFFFC857) else if (focused) Color(0xFF2E5C9A) else Color(0xFFB8C4D6),
                fontSize = 12.sp, maxLines = 1,
            )
        }
    }
}

/** A card's focus exits: left off the first card, up, right off the last card; each says whether it moved focus. */
class DiscoverKeyHandler(
    private val index: Int,
    private val exitLeft: (() -> Any?)?,
    private val section: DiscoverItem,
    private val exitUp: (() -> Any?)?,
    private val exitRight: (() -> Any?)?,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        val exit = when (event.key) {
            Key.DirectionLeft -> exitLeft.takeIf { index == 0 }
            Key.DirectionUp -> exitUp
            Key.DirectionRight -> exitRight.takeIf { index == section.items.lastIndex }
            else -> null
        }
        return exit?.invoke() == true
    }
}

/** A card's OK: hands its index and item to [onToggle]. */
class ItemToggleAction(private val onToggle: (Any?, Any?) -> Any?, private val index: Int, private val item: DiscoverItem2) : () -> Any? {
    override fun invoke(): Any? = onToggle(index, item)
}

/**
 * The series followed for new episodes (those opened at least once), with the episodes each has
 * gained since it was last opened. Kept in the "zero_new_episodes" preferences.
 */
class NewEpisodeStore(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("zero_new_episodes", Context.MODE_PRIVATE)
    private val groups = mutableStateMapOf<String, NewEpisodeGroup>()

    fun entryFor(key: String): NewEpisodeGroup? = groups[key]

    fun contains(key: String): Boolean = prefs.contains(key)

    /** Series [id] is opened: its episodes now are all seen. */
    suspend fun markSeen(dao: ContentDao, id: String) {
        val row = withContext(Dispatchers.IO) { dao.findItem(id) } ?: return
        prefs.edit().putStringSet(id, seasonsOf(row).flatMap { it.episodes }.map { it.id }.toSet()).apply()
        groups.remove(id)
    }

    /** Looks again at the followed series; returns those with new episodes. */
    suspend fun refresh(dao: ContentDao): List<CatalogItemEntity> {
        val found = withContext(Dispatchers.IO) {
            prefs.all.keys.mapNotNull { id ->
                val row = dao.findItem(id) ?: return@mapNotNull null
                val seen = prefs.getStringSet(id, emptySet()).orEmpty()
                val episodes = seasonsOf(row).flatMap { season ->
                    val seasonSeen = season.episodes.any { it.id in seen }
                    season.episodes.filter { it.id !in seen }.map { NewEpisode(it.id, it.title, !seasonSeen) }
                }
                if (episodes.isEmpty()) null else row to NewEpisodeGroup(id, episodes)
            }
        }
        groups.clear()
        found.forEach { (row, group) -> groups[row.id] = group }
        return found.map { it.first }
    }
}

/**
 * The Discover strip of the media browse screen: for series the ones with new episodes, then the
 * rows built from the catalog's lists ([AppContainer.discover]) for [scope], shown as they come.
 * OK on a card opens its item; MENU takes it off the strip (for a series with new episodes: they are seen).
 * The card an item was opened from is kept in [focusReturn]; once it asks for focus (the item
 * closed), that strip scrolls to the card and focuses it (FocusTargetScrollCoroutine).
 */
@Composable
fun DiscoverRows(
    container: AppContainer,
    kind: MediaKind,
    scope: DiscoverScope,
    onOpen: (MediaItem) -> Unit,
    exitLeft: () -> Boolean,
    exitUp: () -> Boolean,
    focusReturn: androidx.compose.runtime.MutableState<StripFocusTarget?> = remember { mutableStateOf(null) },
) {
    val context = LocalContext.current
    val registry = com.jalvarix.zeroandroid.ui.focus.LocalFocusRecoveryRegistry.current
    val state = remember(kind) { RowState() }
    val spec = remember(kind) {
        RowSpec({ (it as MediaItem).id }, { (it as MediaItem).name }, { (it as MediaItem).groupTitle }, RowOptions(20), "discover ${kind.label}")
    }
    val store = container.newEpisodes
    val withNew = remember(kind) { mutableStateOf<List<MediaItem>>(emptyList()) }
    val removed = remember(kind) { mutableStateOf<Set<String>>(emptySet()) }
    val reload = remember { mutableStateOf(0) }
    LaunchedEffect(kind, scope, reload.value) {
        val startedAt = System.nanoTime()
        if (kind == MediaKind.SERIES) withNew.value = store.refresh(container.contentDao)
        val showingEarlyRows = Ref.BooleanRef()
        val result = container.discover.load(kind, scope) { EarlyRowsCollector(showingEarlyRows, state, spec, startedAt, it) }
        state.showRows(result, spec.rowOptions)
        RowLogger.logTiming(spec.name, "rows", result, startedAt)
    }
    val result = state.currentResult()
    val stale = result?.updatedTrendingThisSession == true
    val sections = buildList {
        if (withNew.value.isNotEmpty()) {
            add(DiscoverItem(withNew.value.map { DiscoverItem2(it, null, null) }, DiscoverSectionKind.NEW_EPISODES, "new-episodes", context.getString(R.string.discover_new_episodes)))
        }
        result?.rows.orEmpty().forEachIndexed { i, row ->
            val items = row.items.filter { it.media.id !in removed.value }
                .map { DiscoverItem2(it.media, it.rank?.let { rank -> "$rank. ${it.media.name}" }, null) }
            val title = when (row.type) {
                DiscoverRowType.TOP_TEN -> context.getString(if (stale) R.string.discover_top_ten_saved else R.string.discover_top_ten)
                DiscoverRowType.NEW_IN_PLAYLIST -> context.getString(R.string.discover_new_in_playlist)
                DiscoverRowType.COLLECTION -> context.getString(row.collection!!.title)
                DiscoverRowType.TOP_RATED -> context.getString(R.string.discover_top_rated)
            }
            if (items.isNotEmpty()) add(DiscoverItem(items, DiscoverSectionKind.DISCOVER, "${row.type}:${row.collection}:$i", title))
        }
    }
    if (sections.isEmpty()) return
    val scope2 = androidx.compose.runtime.rememberCoroutineScope()
    // Up and Down go from row to row, each to its row's first title; left and right stay in the row, and the last row hands Down on to what lies below.
    val listState = androidx.compose.foundation.lazy.rememberLazyListState()
    val focusGroup = remember(scope2) { FocusGroup(scope2) }
    val rowFocus = remember(sections.size) { List(sections.size) { FocusRequester() } }
    // The strip to return to is brought into the list first, so that it composes and takes its card.
    val returnRow = sections.indexOfFirst { it.key() == focusReturn.value?.rowKey }
    LaunchedEffect(returnRow) { if (returnRow >= 0) listState.scrollToItem(returnRow) }
    LazyColumn(Modifier.fillMaxWidth().heightIn(max = 190.dp).testTag("discover:${kind.path}"), state = listState, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        items(sections.size, key = { sections[it].key() }) { rowIndex ->
            val section = sections[rowIndex]
            val onMove = KeyNavigationHandler2(rowIndex, focusGroup, sections, scope2, -1, rowFocus, listState)
            Column(Modifier.onKeyEvent { it.type == KeyEventType.KeyDown && (it.key == Key.DirectionUp || it.key == Key.DirectionDown && rowIndex < sections.lastIndex) && onMove(it.key) as Boolean }, verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(section.title, color = Color(0xFFB8C4D6), fontSize = 13.sp)
                val first = section === sections.first()
                val onToggle: (Any?, Any?) -> Any? = { index, item ->
                    onOpen((item as DiscoverItem2).value as MediaItem)
                    // Kept without focus while the item is open; its closing asks for the focus.
                    focusReturn.value = StripFocusTarget(section.key(), index as Int, false, false, (focusReturn.value?.requestId ?: 0) + 1)
                }
                val onRemove: (Any?) -> Any? = { item ->
                    val media = (item as DiscoverItem2).value as MediaItem
                    if (section.kind == DiscoverSectionKind.NEW_EPISODES) {
                        scope2.launch { store.markSeen(container.contentDao, media.id); reload.value++ }
                    } else {
                        removed.value = removed.value + media.id
                    }
                }
                val content = DiscoverItemContent(
                    section.items, { exitLeft() }, section, if (first) ({ exitUp() }) else null, null, 0, rowFocus[rowIndex],
                    "discover", false, store, spec, section.kind == DiscoverSectionKind.NEW_EPISODES, kind == MediaKind.SERIES, onToggle, onRemove,
                )
                val rowState = androidx.compose.foundation.lazy.rememberLazyListState()
                val target = focusReturn.value?.takeIf { it.rowKey == section.key() }
                LaunchedEffect(target) {
                    FocusTargetScrollCoroutine(target, StripRow(section), true, { id -> if (focusReturn.value?.requestId == id) focusReturn.value = null }, rowState) { rowKey, cell ->
                        registry?.requesterFor("discover:$rowKey:$cell")
                    }
                }
                @Suppress("UNCHECKED_CAST")
                LazyRow(state = rowState, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(section.items.size, key = { spec.keyOf(section.items[it].value) as String }, itemContent = content as @Composable LazyItemScope.(Int) -> Unit)
                }
            }
        }
    }
}
