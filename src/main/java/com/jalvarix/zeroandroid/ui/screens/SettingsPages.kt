package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.stringResource
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.sync.ActionDispatcher

// Settings' devices section (the smart lights, the phone remote, storage) and the pages it opens.

/** The section's rows; [open] opens a page by name. [returning] is the page just closed, whose row takes focus back. */
@Composable
fun DeviceRows(container: AppContainer, enabled: Boolean, returning: String?, open: (String) -> Unit) {
    val lightsRow = remember { FocusRequester() }
    ChoiceRow(R.string.lights_title, "", enabled, Modifier.focusRequester(lightsRow)) { open("lights") }
    val remote = container.remoteServer
    val remoteOn by remote.enabled.collectAsState()
    val remoteValue = if (remoteOn) stringResource(R.string.settings_remote_port, remote.port) else stringResource(R.string.settings_off)
    val remoteScope = rememberCoroutineScope()
    // On, the remote's session connects (ActionDispatcher 13: the server listens); off, the server stops.
    ChoiceRow(R.string.settings_remote, remoteValue, enabled) {
        if (remoteOn) remote.setEnabled(false)
        else ActionDispatcher(13, com.jalvarix.zeroandroid.data.remote.RemoteSession(remote, remoteScope)).invoke()
    }
    // While it listens, the remotes a phone can pair as.
    if (remoteOn) PairingRemotes()
    val storageRow = remember { FocusRequester() }
    ChoiceRow(R.string.storage_title, "", enabled, Modifier.focusRequester(storageRow)) { open("storage") }
    LaunchedEffect(returning) {
        if (returning != null) {
            // Once the list is laid out again.
            withFrameNanos {}
            (if (returning == "lights") lightsRow else storageRow).requestFocus()
        }
    }
}

/** The page [name] in place of the settings list. */
@Composable
fun SettingsPage(container: AppContainer, name: String, onClose: () -> Unit) {
    when (name) {
        "lights" -> LightsPage(container, onClose)
        "storage" -> StoragePage(container, onClose)
    }
}

/** Back (on its release) runs [onClose]. */
fun Modifier.closeOnBack(onClose: () -> Unit): Modifier = onPreviewKeyEvent { event ->
    if (event.key == Key.Back && event.type == KeyEventType.KeyUp) onClose()
    event.key == Key.Back
}
