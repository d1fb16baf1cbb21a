package com.jalvarix.zeroandroid.ui.focus

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableStateListOf
import kotlinx.coroutines.flow.first

/**
 * Remembers the screen's focusable places by key: where focus has been ([captures], the last key
 * at the end) and how to put it back ([requestFocus]). A request for a key whose place is not
 * composed yet is kept in [events] for the screen to restore once it is.
 */
class FocusRecoveryRegistry {
    private val requesters = androidx.compose.runtime.mutableStateMapOf<String, FocusRequester>()

    /** The keys that held focus, oldest first (at most [MAX_CAPTURES]). */
    val captures: SnapshotStateList<String> = mutableStateListOf()

    /** The key last asked for by [requestFocus], or null. */
    var events: String? by mutableStateOf(null)
        private set

    fun lastKey(): String? = captures.lastOrNull()

    fun register(key: String, requester: FocusRequester) {
        requesters[key] = requester
    }

    /** The requester registered under [key], or null. */
    fun requesterFor(key: String): FocusRequester? = requesters[key]

    fun unregister(key: String, requester: FocusRequester) {
        if (requesters[key] === requester) requesters.remove(key)
    }

    fun capture(key: String) {
        if (captures.lastOrNull() == key) return
        captures.remove(key)
        captures += key
        if (captures.size > MAX_CAPTURES) captures.removeAt(0)
    }

    /** Focuses the place registered under [key]; false when there is none or it can't take focus. */
    fun requestFocus(key: String): Boolean = requestFocus(key, false)

    /** As [requestFocus]; with [announce] the request is also published in [events]. */
    fun requestFocus(key: String, announce: Boolean): Boolean {
        if (announce) events = key
        val requester = requesters[key] ?: return false
        return runCatching { requester.requestFocus() }.getOrDefault(false)
    }

    /** Focuses the place of [key] once it is composed and registered; false when that takes longer than [timeoutMs]. */
    suspend fun awaitFocus(key: String, timeoutMs: Long = 2_000L): Boolean = kotlinx.coroutines.withTimeoutOrNull(timeoutMs) {
        androidx.compose.runtime.snapshotFlow { requesters[key] }.first { it != null }
        androidx.compose.runtime.withFrameNanos { }
        requestFocus(key)
    } ?: false

    companion object {
        const val MAX_CAPTURES = 32
    }
}

/** The registry of the screen below it; null where no screen keeps one. */
val LocalFocusRecoveryRegistry = staticCompositionLocalOf<FocusRecoveryRegistry?> { null }

/**
 * Registers this place under [key] with the screen's registry, attaches [requester] to it and
 * records it when it takes focus; the key also tags the place for tests. [frameMs] is how long the
 * caller's focus frame takes to show; with [restore] the registry may focus the place again.
 */
@Suppress("UNUSED_PARAMETER")
fun Modifier.focusFrame(key: String, frameMs: Int, requester: FocusRequester, restore: Boolean): Modifier = composed {
    val registry = LocalFocusRecoveryRegistry.current
    if (registry != null && restore) {
        DisposableEffect(registry, key, requester) {
            registry.register(key, requester)
            onDispose { registry.unregister(key, requester) }
        }
    }
    Modifier.testTag(key)
        .focusRequester(requester)
        .onFocusChanged { if (it.isFocused) registry?.capture(key) }
}

/** The same place registration as [focusFrame], as the episode rows name it. */
fun Modifier.restorableFocus(key: String, frameMs: Int, requester: FocusRequester, restore: Boolean): Modifier =
    focusFrame(key, frameMs, requester, restore)

object FocusModifiers {
    @JvmStatic
    fun trackFocus(modifier: Modifier, key: String, frameMs: Int, requester: FocusRequester, restore: Boolean): Modifier =
        modifier.focusFrame(key, frameMs, requester, restore)
}

/** How a focusable place of a list takes part in focus return: [restore] lets the registry focus it again. */
data class FocusConfig(val restore: Boolean = true)
