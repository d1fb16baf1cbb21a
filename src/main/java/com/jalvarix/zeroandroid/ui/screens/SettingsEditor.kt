@file:JvmName("SettingsEditorKt")

package com.jalvarix.zeroandroid.ui.screens

import android.content.res.Resources
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.jalvarix.zeroandroid.data.AppContainer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The settings editor's saves with a status line (LiveScreenComposable kind 1, a playlist's
// auto-update choice).

/** The settings editor's state: each playlist's auto-update choice (an index of its options), by playlist id. */
class SettingsEditorState {
    val autoUpdate = mutableStateOf<Map<String, Int>>(emptyMap())
}

/** Keeps [position] as the auto-update choice of playlist [source]. */
class SaveAutoUpdateTask(
    private val container: AppContainer,
    private val source: h7.a_2,
    private val editorState: SettingsEditorState,
    private val position: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        editorState.autoUpdate.value = editorState.autoUpdate.value + (source.a to position)
    }
}

/**
 * Runs [task] with [message] on the status line: [busy] while it runs, then [savedMessage] (and
 * [onDone]) or the failure in [error] ([failedMessage] when given). [mask] marks the arguments the
 * caller left at their defaults.
 */
fun launchStatusUpdate(
    resources: Resources, scope: CoroutineScope, onStatus: (Any?) -> Any?, status: MutableState<Any?>, busy: MutableState<Any?>,
    error: MutableState<Any?>, savedAt: MutableState<Any?>, onDone: (Any?) -> Any?, message: String, task: suspend (CoroutineScope) -> Unit,
    savedMessage: String, failedMessage: String?, silent: Boolean, onSaved: (() -> Unit)?, onFailed: ((Throwable) -> Unit)?,
    @Suppress("UNUSED_PARAMETER") mask: Int,
) {
    if (!silent) {
        status.value = message
        onStatus(message)
    }
    busy.value = true
    error.value = null
    scope.launch {
        val result = runCatching { task(this) }
        busy.value = false
        result.onSuccess {
            status.value = savedMessage
            savedAt.value = System.currentTimeMillis()
            onDone(savedMessage)
            onSaved?.invoke()
        }.onFailure {
            error.value = failedMessage ?: it.message
            onFailed?.invoke(it)
        }
    }
}
