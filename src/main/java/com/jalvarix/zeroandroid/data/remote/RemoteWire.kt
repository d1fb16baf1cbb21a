package com.jalvarix.zeroandroid.data.remote

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

// The rest of the phone-remote protocol's vocabulary, whose serializers SerializerFactory supplies.

/** The keyboard the phone shows for the TV's focused field. */
@Serializable enum class RemoteKeyboardKind { TEXT, NUMBER, PASSWORD, EMAIL, URL }

/** How the phone shows the TV picture. */
@Serializable enum class RemoteScreenMode { HIDDEN, PANEL, FULL }

/** Whether the phone's picture panel is shown. */
@Serializable enum class RemoteScreenPanelStatus { SHOWN, HIDDEN, UNAVAILABLE }

/** How a message is framed on the connection. */
@Serializable enum class RemoteWireType { COMMAND, RESULT, EVENT }

/** One entry of a list the TV hands the phone (a channel, a source ...). */
@Serializable
data class RemoteEntry(val id: String, val title: String)

object RemoteEntrySerializer : KSerializer<RemoteEntry> by RemoteEntry.serializer()
