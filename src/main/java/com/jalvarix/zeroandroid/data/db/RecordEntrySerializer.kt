package com.jalvarix.zeroandroid.data.db

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** An entry of a stored record (SettingsProvider's list serializers take its serializer). */
@Serializable
data class RecordEntry(val id: String)

object RecordEntrySerializer : KSerializer<RecordEntry> by RecordEntry.serializer()
