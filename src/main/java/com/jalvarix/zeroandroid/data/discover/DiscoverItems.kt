package com.jalvarix.zeroandroid.data.discover

/** A row of the Discover strip: [items] under [title], of [kind]. */
class DiscoverItem(
    @JvmField val items: List<DiscoverItem2>,
    @JvmField val kind: DiscoverSectionKind,
    val id: String,
    val title: String,
) {
    fun key(): String = id
}

/** A card of a Discover row: the item ([value]), with the title and subtitle it shows (its own when null). */
class DiscoverItem2(@JvmField val value: Any?, @JvmField val title: String?, @JvmField val subtitle: String?)

/** Series with new episodes, or a row built from the catalog's lists. */
enum class DiscoverSectionKind { NEW_EPISODES, DISCOVER }
