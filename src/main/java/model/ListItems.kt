package model

/** A row of a list screen, by [id]. */
class ListItem(@JvmField val id: String, @JvmField val title: String)

/** A choice of an options list, by its [value]. */
class OptionItem(@JvmField val value: String, @JvmField val label: String)
