package com.jalvarix.zeroandroid.ui.screens

import app.data.model.LiveSection
import app.data.model.SectionKind
import app.epg.ChannelRowContent
import app.epg.ChannelRows
import app.epg.EpgTimeRange
import app.epg.RowSnapshot
import com.jalvarix.zeroandroid.data.db.CatalogItemEntity
import com.jalvarix.zeroandroid.data.sources.CatalogKind
import com.jalvarix.zeroandroid.data.sources.ContentDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.Program

/** What to forget of the guide's loaded rows: one section's, or with a null [sectionId] every section's. */
data class GuideCacheInvalidationAction(val sectionId: String?)

/** Forgets the rows [action] names, so the next load reads them from the catalog again. */
fun applyGuideCacheInvalidation(guideState: LiveGuideState, action: GuideCacheInvalidationAction) = guideState.invalidate(action.sectionId)

/** A playlist source of the category panel with its group sections. */
data class SourceSections(val sourceId: String, val name: String, val groups: List<LiveSection>)

/**
 * The live guide's data, read from the catalog: the sections of the enabled sources, and per
 * section its channel rows, numbered in all-channels order, with their programmes over a span of
 * time. Loaded rows are kept until invalidated.
 */
class LiveGuideState(private val contentDao: ContentDao) {
    private val cache = HashMap<String, Pair<EpgTimeRange, ChannelRows>>()
    private var revision = 0L

    // Sports: the Sports category's rows, which the sports feed updates (LiveSports.kt, LiveFeedCollector).
    val sportsRows = LiveSportsRows()
    fun onFeedUpdate(update: List<com.jalvarix.zeroandroid.data.sports.SportsCard>, enabled: Boolean, waiting: Boolean) = sportsRows.onFeedUpdate(update, enabled, waiting)

    /** The enabled sources with their groups (`group-title`), in playlist order. */
    suspend fun sources(): List<SourceSections> = withContext(Dispatchers.IO) {
        contentDao.listSources().filter { it.enabled }.map { source ->
            val groups = contentDao.items(source.id, CatalogKind.LIVE.key).mapNotNull { it.groupTitle }.distinct()
            SourceSections(source.id, source.name, groups.map { LiveSection("group:${source.id}:$it", SectionKind.GROUP, it, source.id, it) })
        }
    }

    /** The rows of [section], with the programmes that run during [range]. */
    suspend fun rows(section: LiveSection, range: EpgTimeRange): ChannelRows {
        if (section.kind == SectionKind.SPORTS_MATCH) return sportsRows.rowsOf(rows(LiveSection(CategoryState.ALL_CHANNELS_ID, SectionKind.ALL_CHANNELS, section.title), range))
        cache[section.id]?.takeIf { it.first == range }?.let { return it.second }
        val rows = withContext(Dispatchers.IO) {
            val channels = contentDao.listSources().filter { it.enabled }.flatMap { contentDao.items(it.id, CatalogKind.LIVE.key) }
            val programmes = HashMap<String, Map<String, List<Program>>>()
            fun guideOf(channel: CatalogItemEntity): List<Program> {
                val key = channel.guideId ?: return emptyList()
                val bySource = programmes.getOrPut(channel.sourceId) {
                    contentDao.programmes(channel.sourceId, range.startEpochSeconds, range.endEpochSeconds)
                        .groupBy({ it.channelKey }, { Program(it.title, it.startSeconds, it.endSeconds, it.description) })
                }
                return bySource[key].orEmpty()
            }
            channels.mapIndexedNotNull { index, channel ->
                val inSection = section.kind == SectionKind.ALL_CHANNELS || (channel.sourceId == section.sourceId && channel.groupTitle == section.groupTitle)
                if (inSection) RowSnapshot(channel.id, ChannelRowContent(index + 1, channel.name, guideOf(channel), channel.catchupSource)) else null
            }
        }
        return synchronized(this) { ChannelRows(rows, ++revision) }.also { cache[section.id] = range to it }
    }

    fun invalidate(sectionId: String?) {
        if (sectionId == null) cache.clear() else cache.remove(sectionId)
    }
}
