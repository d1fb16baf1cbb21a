package com.jalvarix.zeroandroid.ui.screens

/** Focus targets of the live hero and whether they describe playback. */
data class LiveHeroFocusTargets(
    val keyboardFocusTarget: FocusTarget?,
    val programTarget: ProgramTarget?,
    val describesPlayback: Boolean,
)
