/*
 * Serializes SportsTeamGamesEntry by hand under the serial names team_id, fetched_at_ms and games.
 * The first two are required: they are always written, and decoding throws MissingFieldException
 * when either is missing. games is optional: it is skipped on write when empty unless defaults are
 * requested, and it reads as an empty list when absent. The list serializer comes from
 * SportsTeamGamesEntry.lazySerializers at index 2.
 */
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.jalvarix.zeroandroid.data.sports

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object SportsTeamGamesEntrySerializer : GeneratedSerializer<SportsTeamGamesEntry> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.jalvarix.zeroandroid.data.sports.SportsTeamGamesEntry", this, 3).apply {
            // false marks the element required, so the decoder must see it.
            addElement("team_id", false)
            addElement("fetched_at_ms", false)
            addElement("games", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        val monitor = SportsTeamGamesEntry.lazySerializers
        return arrayOf(String.serializer(), Long.serializer(), monitor[2].value)
    }

    override fun serialize(encoder: Encoder, value: SportsTeamGamesEntry) {
        val compositeOutput = encoder.beginStructure(descriptor)
        val monitor = SportsTeamGamesEntry.lazySerializers
        // Required elements are written with no default check.
        compositeOutput.encodeStringElement(descriptor, 0, value.teamId)
        compositeOutput.encodeLongElement(descriptor, 1, value.fetchedAtMs)
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 2) || value.games != emptyList<SportsGame>()) {
            compositeOutput.encodeSerializableElement(descriptor, 2, monitor[2].value as KSerializer<List<SportsGame>>, value.games)
        }
        compositeOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SportsTeamGamesEntry {
        val compositeInput = decoder.beginStructure(descriptor)
        val monitor = SportsTeamGamesEntry.lazySerializers
        var teamId: String? = null
        var fetchedAtMs = 0L
        var games: List<SportsGame> = emptyList<SportsGame>()
        // A separate flag is needed because 0L is a valid fetched time and cannot mark absence,
        // whereas teamId can use null for that.
        var hasFetchedAtMs = false
        while (true) {
            val index = compositeInput.decodeElementIndex(descriptor)
            if (index == CompositeDecoder.DECODE_DONE) break
            when (index) {
                0 -> teamId = compositeInput.decodeStringElement(descriptor, 0)
                1 -> {
                    fetchedAtMs = compositeInput.decodeLongElement(descriptor, 1)
                    hasFetchedAtMs = true
                }
                // The list decoded so far is passed in, so a repeated games key is decoded with
                // the earlier value as its previous value.
                2 -> games = compositeInput.decodeSerializableElement(descriptor, 2, monitor[2].value as KSerializer<List<SportsGame>>, games)
                else -> throw UnknownFieldException(index)
            }
        }
        compositeInput.endStructure(descriptor)
        // team_id is checked first, so when both required fields are missing the exception names
        // only team_id.
        return SportsTeamGamesEntry(
            teamId ?: run { throw MissingFieldException(listOf("team_id"), descriptor.serialName) },
            if (hasFetchedAtMs) fetchedAtMs else run { throw MissingFieldException(listOf("fetched_at_ms"), descriptor.serialName) },
            games,
        )
    }
}
