/*
 * Serializes SportsHubPreferences by hand as five optional elements at fixed indexes 0 to 4. When
 * writing, any field that still equals its default (empty list, false, "upcoming" or null) is
 * skipped unless the format asks for defaults. Reading starts every field at those same defaults,
 * so an omitted field reads back as its default value. The two list serializers come from
 * SportsHubPreferences.lazySerializers at indexes 0 and 2. The element indexes used in descriptor,
 * childSerializers, serialize and deserialize must stay in step.
 */
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.jalvarix.zeroandroid.data.sports

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object SportsHubPreferencesSerializer : GeneratedSerializer<SportsHubPreferences> {
    /**
     * The count 5 must match the number of addElement calls, and true marks each element optional,
     * so an absent key is not an error on decode.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.jalvarix.zeroandroid.data.sports.SportsHubPreferences", this, 5).apply {
            addElement("selectedSports", true)
            addElement("selectedTeamsOnly", true)
            addElement("activeSportFilters", true)
            addElement("activeTab", true)
            addElement("selectedStandingsKey", true)
        }

    /**
     * The array order follows the element indexes: slots 0 and 2 take the lazily created list
     * serializers, and the nullable String serializer fits the String? key.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val monitor = SportsHubPreferences.lazySerializers
        return arrayOf(
            monitor[0].value,
            Boolean.serializer(),
            monitor[2].value,
            String.serializer(),
            String.serializer().nullable,
        )
    }

    override fun serialize(encoder: Encoder, value: SportsHubPreferences) {
        val compositeOutput = encoder.beginStructure(descriptor)
        val monitor = SportsHubPreferences.lazySerializers
        // For example, with default encoding off, selectedSports = [] writes nothing for index 0,
        // while ["soccer"] is written.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 0) || value.selectedSports != emptyList<String>()) {
            compositeOutput.encodeSerializableElement(descriptor, 0, monitor[0].value as KSerializer<List<String>>, value.selectedSports)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 1) || value.selectedTeamsOnly) {
            compositeOutput.encodeBooleanElement(descriptor, 1, value.selectedTeamsOnly)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 2) || value.activeSportFilters != emptyList<String>()) {
            compositeOutput.encodeSerializableElement(descriptor, 2, monitor[2].value as KSerializer<List<String>>, value.activeSportFilters)
        }
        // The "upcoming" default here must match the initial value in deserialize. If the two
        // differ, a tab equal to this default is dropped on write and then read back as the other
        // value.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 3) || value.activeTab != "upcoming") {
            compositeOutput.encodeStringElement(descriptor, 3, value.activeTab)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 4) || value.selectedStandingsKey != null) {
            compositeOutput.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.selectedStandingsKey)
        }
        compositeOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SportsHubPreferences {
        val compositeInput = decoder.beginStructure(descriptor)
        val monitor = SportsHubPreferences.lazySerializers
        var selectedSports: List<String> = emptyList<String>()
        var selectedTeamsOnly = false
        var activeSportFilters: List<String> = emptyList<String>()
        var activeTab = "upcoming"
        var selectedStandingsKey: String? = null
        // Elements may arrive in any order or not at all. If a key repeats, the later value
        // overwrites the earlier one, and each list decode is given the value decoded so far.
        while (true) {
            val index = compositeInput.decodeElementIndex(descriptor)
            if (index == CompositeDecoder.DECODE_DONE) break
            when (index) {
                0 -> {
                    selectedSports = compositeInput.decodeSerializableElement(descriptor, 0, monitor[0].value as KSerializer<List<String>>, selectedSports)
                }
                1 -> {
                    selectedTeamsOnly = compositeInput.decodeBooleanElement(descriptor, 1)
                }
                2 -> {
                    activeSportFilters = compositeInput.decodeSerializableElement(descriptor, 2, monitor[2].value as KSerializer<List<String>>, activeSportFilters)
                }
                3 -> {
                    activeTab = compositeInput.decodeStringElement(descriptor, 3)
                }
                4 -> {
                    // An explicit null in the input decodes to null, the same result as an absent
                    // key.
                    selectedStandingsKey = compositeInput.decodeNullableSerializableElement(descriptor, 4, String.serializer(), selectedStandingsKey)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        compositeInput.endStructure(descriptor)
        // The arguments are positional, so they must follow the constructor's parameter order.
        return SportsHubPreferences(selectedSports, selectedTeamsOnly, activeSportFilters, activeTab, selectedStandingsKey)
    }
}
