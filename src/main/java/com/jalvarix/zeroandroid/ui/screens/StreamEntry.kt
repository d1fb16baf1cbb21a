package com.jalvarix.zeroandroid.ui.screens

/** A playable catalog entry as a list shows it. */
data class StreamEntry(@JvmField val id: String, val name: String)
