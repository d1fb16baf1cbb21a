package media

/** An item of the recordings and downloads lists, by its [id]. */
class MediaItem(val id: String)
