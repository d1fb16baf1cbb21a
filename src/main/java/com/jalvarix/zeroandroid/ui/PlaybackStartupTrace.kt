package com.jalvarix.zeroandroid.ui

/** The startup trace of a playback; [NONE] before one starts (ValueSupplier kind 13). */
enum class PlaybackStartupTrace { NONE }
