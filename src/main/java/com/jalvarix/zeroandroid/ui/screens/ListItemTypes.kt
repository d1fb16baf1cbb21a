package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import kotlinx.coroutines.flow.MutableStateFlow

// Shared values that ListItemActionHandler's kinds read (the shrunk build's outlined statics).

object Defaults {
    @JvmField
    val VALUE = 0
}

object Flows {
    @JvmField
    val STATE = MutableStateFlow<Any?>(null)
}

object Locals {
    @JvmField
    val LOCAL: ProvidableCompositionLocal<Any?> = compositionLocalOf { null }
}
