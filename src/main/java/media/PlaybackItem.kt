package media

import app.data.model.MediaItem

/**
 * An item the player screen asks the controller to play (MediaItemHandler): from [startPositionMs],
 * as a muted [livePreview] or not, and only while [authorized] still says the screen wants it.
 */
data class PlaybackItem(
    val item: MediaItem,
    val startPositionMs: Long = 0L,
    val livePreview: Boolean = false,
    val authorized: () -> Boolean = { true },
)
