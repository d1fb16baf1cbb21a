/*
 * Groups a sports card, a channel config, an optional stayOn string, a start time and a scoreFree
 * flag as one value.
 */
package com.jalvarix.zeroandroid.ui.screens

import com.jalvarix.zeroandroid.data.sports.SportsCard
import app.data.model.ScreenConfig

internal data class PlayerScoreJump(
    val card: SportsCard,
    val channel: ScreenConfig,
    val stayOn: String?,
    val startedAtMs: Long,
    val scoreFree: Boolean,
)
