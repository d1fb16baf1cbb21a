package model

/** A live record as the screen's lists key it: its two keys. */
class LiveRecord(@JvmField val primaryKey: String, @JvmField val secondaryKey: String)

/** A live entry the screen can select: its id and title. */
class LiveEntry(val id: String, val title: String)
