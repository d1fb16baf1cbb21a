package com.jalvarix.zeroandroid.playback

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer

/** The URLs the player has been let through to; [snapshot] is a copy taken now. */
object DynamicUrlAccessGate {
    private val granted = mutableSetOf<String>()

    fun snapshot(): Set<String> = synchronized(granted) { granted.toSet() }
}

/** Serializer of one operation's name, in a list kept in the order the operations ran. */
object OperationOrder : KSerializer<String> by String.serializer()

/** Serializer of an asset's label, the value of a map keyed by asset id. */
object AssetLabelFormatter : KSerializer<String> by String.serializer()

/** What a playback diagnostic reports on. */
@Serializable
enum class PlaybackDiagnosticKind
