package com.jalvarix.zeroandroid.data.sports

/** A team's games as a screen asks SportsRepository.load for them: [defaults] the team and filters, [force] past the day's cache. */
class SportsQuery(@JvmField val defaults: ComposeDefaults, @JvmField val force: Boolean)

/** A followed team's event as the sports rows list it: its [event], the followed [teamId], and the time the event was last seen live. */
data class SportsEventEntry(@JvmField val event: SportsEventDetails, @JvmField val teamId: String?, @JvmField val latestMs: Long?)
