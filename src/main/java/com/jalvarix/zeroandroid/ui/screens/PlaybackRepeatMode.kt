package com.jalvarix.zeroandroid.ui.screens

/** How the player repeats its queue; [ALL] is its initial mode (ValueSupplier kind 19). */
enum class PlaybackRepeatMode { ALL }
