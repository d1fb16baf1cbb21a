/*
 * Shows the saved TMDB key masked, a secret input for a new key, and Save and Remove rows whose
 * actions run in the composition's coroutine scope and report through one shared message line.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import kotlinx.coroutines.launch

/**
 * The settings rows of the user's own TMDB key: the key saved (masked), a field to type a new one,
 * Save (TmdbKeySync.removeKey, which saves a key that reads as one) and Remove (TmdbKeySync.syncRemote).
 */
@Composable
fun TmdbKeyRows(container: AppContainer, enabled: Boolean) {
    val keys = container.tmdbKeys
    val saved by keys.keyFlow.collectAsState()
    // Resources are read here because the launched coroutines below cannot call the composable
    // stringResource.
    val resources = LocalContext.current.resources
    val scope = rememberCoroutineScope()
    var typed by remember { mutableStateOf("") }
    var message by remember { mutableStateOf<Pair<String, Boolean>?>(null) }
    // getKey runs once on entering composition, and again only if container.tmdbKeys becomes
    // another object.
    LaunchedEffect(keys) { keys.getKey() }
    // Only the first four characters of the secret show, so a secret of "abcd1234" reads "abcd…"
    // after the name; with no saved key the none text shows.
    ChoiceRow(R.string.settings_tmdb_key, saved?.let { "${it.name} ${it.secret.take(4)}…" } ?: stringResource(R.string.settings_tmdb_key_none), enabled) {}
    InputRow(R.string.settings_tmdb_key_new, typed, enabled, secret = true) { typed = it }
    ChoiceRow(R.string.settings_tmdb_key_save, "", enabled) {
        scope.launch {
            // A false result keeps the typed text for correction and shows the invalid text as an
            // error.
            val accepted = keys.removeKey(typed.trim())
            if (accepted) typed = ""
            message = if (accepted) resources.getString(R.string.settings_tmdb_key_saved) to false else resources.getString(R.string.settings_tmdb_key_invalid) to true
        }
    }
    ChoiceRow(R.string.settings_tmdb_key_remove, "", enabled) {
        scope.launch {
            keys.syncRemote()
            message = resources.getString(R.string.settings_tmdb_key_removed) to false
        }
    }
    message?.let { (text, isError) -> Text(text, color = if (isError) Color(0xFFFF8A80) else Color(0xFFB8C2D0)) }
}
