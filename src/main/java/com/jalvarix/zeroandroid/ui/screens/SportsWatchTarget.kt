/*
 * Bundles a fixture with optional badge URLs and live clock, plus a started flag.
 */
package com.jalvarix.zeroandroid.ui.screens

import com.jalvarix.zeroandroid.data.sports.SportsFixture

data class SportsWatchTarget(
    val fixture: SportsFixture,
    val homeBadgeUrl: String?,
    val awayBadgeUrl: String?,
    val liveClock: String?,
    val started: Boolean,
)
