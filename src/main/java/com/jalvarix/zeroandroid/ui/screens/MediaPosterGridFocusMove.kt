package com.jalvarix.zeroandroid.ui.screens

/** A focus move in the media poster grid: an index inside the grid or a hand-off out of it. */
data class MediaPosterGridFocusMove(
    val targetIndex: Int? = null,
    val handOff: MediaPosterHandOff? = null,
)
