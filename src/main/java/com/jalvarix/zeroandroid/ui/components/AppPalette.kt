package com.jalvarix.zeroandroid.ui.components

/** The app's colour palettes. */
enum class AppPalette { DARK, BLACK }
