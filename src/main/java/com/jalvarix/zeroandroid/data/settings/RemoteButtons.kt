package com.jalvarix.zeroandroid.data.settings

import kotlinx.serialization.Serializable

/** Direction of the remote's seek keys: as pressed, inverted, or off. */
@Serializable
enum class SeekDirection { NORMAL, INVERTED, OFF }

/** The remote's colour buttons, which the player can give an action. */
@Serializable
enum class RemoteButton { RED, GREEN, YELLOW, BLUE }

/** What a colour button does in the player: nothing, the screen's default, or a custom action. */
@Serializable
enum class RemoteButtonAction { DISABLED, DEFAULT, CUSTOM }

/** The remote-button layout the player follows; stored as JSON. */
@Serializable
data class RemoteButtons(
    val seekDirection: SeekDirection = SeekDirection.NORMAL,
    val actions: Map<RemoteButton, RemoteButtonAction> = emptyMap(),
) {
    /** A button's action; one the layout does not name keeps the screen's default. */
    fun actionFor(button: RemoteButton): RemoteButtonAction = actions[button] ?: RemoteButtonAction.DEFAULT
}
