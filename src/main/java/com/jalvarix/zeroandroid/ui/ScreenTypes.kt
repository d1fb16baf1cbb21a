package com.jalvarix.zeroandroid.ui

/** How a screen is laid out: for a remote (TV) or a pointer (desktop). */
enum class ScreenMode { TV, DESKTOP }

/** Something a screen asks the app to do (its name). */
class ScreenAction(val name: String)
