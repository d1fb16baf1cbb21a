package media

/** Where a MediaItem's stream format hint came from: the playlist, or the fallback guess. */
enum class FormatHintSource { PLAYLIST, FALLBACK }
