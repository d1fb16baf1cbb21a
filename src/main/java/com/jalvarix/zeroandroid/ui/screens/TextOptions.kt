package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** How texts show on a screen: [state] true shows a text whole (the tour's stages their full texts). */
class TextOptions(@JvmField val state: MutableState<Boolean> = mutableStateOf(true))
