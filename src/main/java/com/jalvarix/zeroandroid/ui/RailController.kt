package com.jalvarix.zeroandroid.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import model.SetupState

/** The rail's state, shared by the route screens. */
class RailController {
    /** The source set-up under way, if any; the settings route steps back while it runs. */
    var setupState: SetupState? by mutableStateOf(null)
}
