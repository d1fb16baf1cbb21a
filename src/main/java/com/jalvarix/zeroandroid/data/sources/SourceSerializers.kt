package com.jalvarix.zeroandroid.data.sources

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** The patterns that reading a source's playlist uses. */
object SourcePatterns {
    /** An M3U entry's attribute, name="value". */
    @JvmField
    val PATTERN = Regex("""([A-Za-z0-9_-]+)="([^"]*)"""")
}

/** The sources' registry, made once with SourceRepository's class (SettingsProvider reads it only to load that class). */
class SourceRegistry

/** An entry of a source (or of a source being drafted), keyed by its id; SettingsProvider's list serializers take its serializer. */
@Serializable
data class SourceEntry(val id: String)

/** A source's stored record (SettingsProvider's list serializers take its serializer). */
@Serializable
data class SourceRecord(val id: String)

object SourceItemSerializer : KSerializer<SourceItem> by SourceItem.serializer()

object SourceEntrySerializer : KSerializer<SourceEntry> by SourceEntry.serializer()

object SourceRecordSerializer : KSerializer<SourceRecord> by SourceRecord.serializer()
