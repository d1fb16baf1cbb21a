package com.jalvarix.zeroandroid.ui.remote

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.DialogProperties

/**
 * The app's dialogs: drawn over the screen in the activity's own window (so the phone remote's
 * mirror and key events reach them), the screen below dimmed; Back dismisses when the properties
 * allow it.
 */
object RemoteDialog {
    @JvmStatic
    @Composable
    fun remoteDialog(onDismiss: () -> Unit, properties: DialogProperties, dimmed: Boolean = true, content: @Composable () -> Unit) {
        BackHandler(properties.dismissOnBackPress) { onDismiss() }
        Box(Modifier.fillMaxSize().background(if (dimmed) Color(0xCC0A0D14) else Color(0xFF0E1420))) { content() }
    }
}
