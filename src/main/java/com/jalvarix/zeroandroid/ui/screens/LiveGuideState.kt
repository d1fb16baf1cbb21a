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
 * section its channel rows ([LiveRows]), numbered in all-channels order, whose programmes over a
 * span of time are read a page at a time. Loaded rows are kept until invalidated.
 */
class LiveGuideState(private val contentDao: ContentDao, private val loadSection: suspend (LiveSection) -> List<CatalogItemEntity>) {
    private val cache = HashMap<String, LiveRows>()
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

    /**
     * The rows of [section] over [range], numbered in all-channels order ([loadSection] reads a
     * section's channels), with the programmes of the first page read.
     */
    suspend fun rows(section: LiveSection, range: EpgTimeRange): LiveRows {
        val sports = section.kind == SectionKind.SPORTS_MATCH
        cache[section.id]?.takeIf { it.range == range && !sports }?.let { return it }
        val rows = withContext(Dispatchers.IO) {
            val all = loadSection(LiveSection(CategoryState.ALL_CHANNELS_ID, SectionKind.ALL_CHANNELS, section.title))
            val numbers = all.withIndex().associate { it.value.id to it.index + 1 }
            // The Sports category's rows are the channels that carry a game on air, named with its score.
            val named = if (sports) sportsRows.channelsOf(all) else null
            val items = named?.map { it.first } ?: if (section.kind == SectionKind.ALL_CHANNELS) all else loadSection(section)
            LiveRows(range, items, items.map { numbers[it.id] ?: 0 }, contentDao, named?.map { it.second } ?: items.map { it.name }).also { rows ->
                val first = rows.keys(0, PAGE_ROWS)
                rows.applyResults(resolvePendingRows(rows.buildPending(first, PAGE_ROWS, 0, rows.inputsFor(first))))
            }
        }
        cache[section.id] = rows
        return rows
    }

    /** A new revision for the guide's next copy of its rows. */
    fun nextRevision(): Long = synchronized(this) { ++revision }

    fun invalidate(sectionId: String?) {
        if (sectionId == null) cache.clear() else cache.remove(sectionId)
    }

    companion object {
        /** The rows of a page, whose programmes are read together. */
        const val PAGE_ROWS = 50L
    }
}
