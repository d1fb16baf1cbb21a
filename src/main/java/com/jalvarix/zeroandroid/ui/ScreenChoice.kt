package com.jalvarix.zeroandroid.ui

/** A screen the user can choose to open, by route. */
data class ScreenChoice(val route: String, val label: String)
