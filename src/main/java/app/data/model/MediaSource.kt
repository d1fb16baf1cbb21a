package app.data.model

/** A playlist source as the screens list it: its id, whether it is on, and its settings. */
class MediaSource(@JvmField val id: String, @JvmField val enabled: Boolean, @JvmField val config: MediaSourceConfig)

/** A source's settings: whether this build can read its kind. */
class MediaSourceConfig(@JvmField val supported: Boolean)
