package com.jalvarix.zeroandroid.data.settings

/** The colour of a remote layout's colour key (the programme keys red, green, yellow, blue). */
enum class ColorOption { RED, GREEN, YELLOW, BLUE }
