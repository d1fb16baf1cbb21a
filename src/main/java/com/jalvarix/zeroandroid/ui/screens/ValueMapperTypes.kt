package com.jalvarix.zeroandroid.ui.screens

import com.jalvarix.zeroandroid.data.sports.EpisodeSavedKey
import com.jalvarix.zeroandroid.data.sports.SportsEntry
import com.jalvarix.zeroandroid.data.sports.SportsItem

// The values and keys that ValueMapper's cases make.

/** A live channel, as the live screen's pickers hold it. */
typealias LiveChannel = LiveChannelUi

/** A sports item as a card shows it. */
data class SportsItemCard(val item: SportsItem)

/** A provider found for a playlist: its rank, sign-in, name, server and kind. */
data class ProviderCandidate(val rank: Int, val username: String?, val password: String?, val name: String, val serverUrl: String, val kind: String)

/** A channel of a provider. */
data class ChannelKey(val providerId: String, val channelId: String)

/** An episode's saved key as text: series, season and episode. */
fun savedKeyText(key: EpisodeSavedKey): String = "${key.seriesId}:${key.season}:${key.episode}"

/** A sports entry's list key. */
fun sportsEntryKey(entry: SportsEntry): String = "sports-entry:" + entry.id

/** The accounts screen's title of a record's group: its title, with its detail when it has one. */
fun accountsScreenGroupTitle(title: String, detail: String?): String = if (detail.isNullOrBlank()) title else "$title · $detail"
