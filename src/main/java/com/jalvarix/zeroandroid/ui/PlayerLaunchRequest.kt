package com.jalvarix.zeroandroid.ui

/** How the player shows a launched channel: inside the live screen, or over the whole screen. */
enum class PlayerDisplayMode { EMBEDDED, FULLSCREEN }

/**
 * A request to play channel [channelId] (named [channelName]) on the live route. The live route
 * consumes it; [displayMode] null keeps the player where the live screen has it.
 */
data class PlayerLaunchRequest(
    val channelId: String,
    val displayMode: PlayerDisplayMode? = null,
    val startOver: Boolean = false,
    val programmeId: String? = null,
    val positionMs: Long? = null,
    val channelName: String? = null,
    val sourceId: String? = null,
) {
    /** The form Java callers use; [mask] only marks the arguments they left at their defaults. */
    constructor(channelId: String, displayMode: PlayerDisplayMode?, startOver: Boolean, programmeId: Any?, positionMs: Any?, channelName: String?, sourceId: Any?, mask: Int) :
        this(channelId, displayMode, startOver, programmeId as String?, positionMs as Long?, channelName, sourceId as String?)
}
