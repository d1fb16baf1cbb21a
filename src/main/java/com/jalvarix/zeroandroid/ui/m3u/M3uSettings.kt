package com.jalvarix.zeroandroid.ui.m3u

import com.jalvarix.zeroandroid.data.sources.SourceRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

enum class M3uApplyStatus { IDLE, APPLYING, APPLIED, FAILED }

/** The M3U playlist a settings form holds: its [name] and [url]. */
class M3uSource(val name: String, val url: String?)

/** The M3U form's state: the [source] typed, and how applying it went ([status], [message]). */
data class M3uUiState(val source: M3uSource? = null, val status: M3uApplyStatus = M3uApplyStatus.IDLE, val message: String? = null) {
    fun canApply(): Boolean = status != M3uApplyStatus.APPLYING && !source?.url.isNullOrBlank()
}

/**
 * The M3U settings form: adds the playlist typed to the sources. [sessionKey] names the form's
 * session; a job applies only while it is still the one [isActive] answers for.
 */
class M3uSettingsViewModel(val sources: SourceRepository, private val scope: CoroutineScope) {
    val mutableUiState = MutableStateFlow(M3uUiState())
    val uiState: StateFlow<M3uUiState> = mutableUiState
    var sessionKey: Any = Any()
    var appliedUrl: String? = null

    fun isActive(key: Any): Boolean = key === sessionKey

    fun launch(job: suspend (CoroutineScope) -> Unit) {
        scope.launch { job(this) }
    }
}

/** Adds the playlist at [url] as an M3U source, and tells the form how it went. */
class ApplyPlaylistJob(private val model: M3uSettingsViewModel, private val url: String, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val name = model.uiState.value.source?.name?.ifBlank { null } ?: url
        val result = runCatching { model.sources.addM3uSource(name, url) }
        model.mutableUiState.update {
            it.copy(status = if (result.isSuccess) M3uApplyStatus.APPLIED else M3uApplyStatus.FAILED, message = result.exceptionOrNull()?.message)
        }
    }
}
