package com.jalvarix.zeroandroid.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

/** The settings route's callbacks into the shell. */
class SettingsCallbacks

/** The settings preview that is open, if any. */
class PreviewSettings {
    val activePreview: MutableState<String?> = mutableStateOf(null)
}

/** What the settings route hands its container: the shell's callbacks and whether the route has settled. */
class ProxyScope(val callbacks: SettingsCallbacks, val settled: State<Boolean>)
