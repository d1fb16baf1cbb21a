package com.jalvarix.zeroandroid.data.settings

import kotlinx.serialization.Serializable

/** Direction of the remote's seek keys: as pressed, inverted, or off. */
@Serializable
enum class SeekDirection { NORMAL, INVERTED, OFF }

/** The remote-button layout the player follows; stored as JSON. */
@Serializable
data class RemoteButtons(val seekDirection: SeekDirection = SeekDirection.NORMAL)
