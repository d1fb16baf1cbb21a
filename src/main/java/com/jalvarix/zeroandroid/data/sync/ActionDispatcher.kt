/*
 * Runs one of many zero-argument actions through a single callable, with the integer kind choosing
 * the branch and the untyped receiver cast to whatever type that branch needs. Most branches
 * perform a side effect and return Unit. A few return data: a status, a source list, a nullable
 * Boolean, a Pair of window token and provider values, a list of ids, or a back-handled flag.
 * Several kinds share a branch. Any kind not matched falls through to the overlay exit action.
 */
package com.jalvarix.zeroandroid.data.sync

import android.os.SystemClock
import android.provider.Settings
import androidx.compose.ui.focus.FocusRequester
import com.jalvarix.zeroandroid.data.entitlements.EntitlementsManager
import com.jalvarix.zeroandroid.data.remote.ItemType
import com.jalvarix.zeroandroid.data.remote.RemoteSession
import com.jalvarix.zeroandroid.data.remote.RemoteStatus
import com.jalvarix.zeroandroid.data.sources.SourceCatalog
import com.jalvarix.zeroandroid.playback.DisplayCapabilities
import com.jalvarix.zeroandroid.playback.DisplayCapabilityPatterns
import com.jalvarix.zeroandroid.playback.PlaybackEngine
import com.jalvarix.zeroandroid.playback.PlayerHandle
import com.jalvarix.zeroandroid.ui.components.SelectableItem
import com.jalvarix.zeroandroid.ui.lights.LightsPulse
import com.jalvarix.zeroandroid.ui.lights.LightsState
import com.jalvarix.zeroandroid.ui.remote.RemoteFocusRegistry
import com.jalvarix.zeroandroid.ui.remote.RemoteViewModel
import com.jalvarix.zeroandroid.ui.screens.OverlayState
import com.jalvarix.zeroandroid.ui.screens.ReloadableScreen
import com.jalvarix.zeroandroid.ui.screens.RetryableScreen
import com.jalvarix.zeroandroid.ui.screens.ScreenNavigator
import com.jalvarix.zeroandroid.ui.screens.isHostFocused
import com.jalvarix.zeroandroid.ui.tryRequestFocus
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Invokes one of several bound member actions on [receiver], selected by [kind]. */
class ActionDispatcher(
    private val kind: Int,
    private val receiver: Any?,
) : () -> Any? {
    /**
     * Kind and receiver must agree: each branch casts the receiver, so a mismatched pair throws
     * ClassCastException at that cast.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (receiver as SyncStatusProvider).status()
        1 -> (receiver as SourceCatalog).listAll()
        2 -> {
            (receiver as PlaybackEngine).play()
            Unit
        }
        3 -> {
            (receiver as PlaybackEngine).pause()
            Unit
        }
        4, 5, 6 -> {
            // Kinds 4 to 6 re-prepare the player with its current media source, but only while it
            // has not been released.
            val player = (receiver as PlayerHandle).player
            if (!player.released) {
                player.prepare(player.mediaSource, null, null)
            }
            Unit
        }
        7 -> {
            val capabilities = receiver as DisplayCapabilities
            // The result is true when the captured group equals "active" in any letter case and
            // false for any other value. It is null when the setting is missing, the pattern does
            // not match, or any exception is thrown, since runCatching swallows it.
            runCatching {
                val string = Settings.Global.getString(
                    capabilities.contentResolver,
                    "nrdp_video_platform_capabilities",
                )
                if (string != null) {
                    DisplayCapabilityPatterns.platformCapabilities.matchEntire(string)
                        ?.groupValues?.get(1)
                        ?.equals("active", ignoreCase = true)
                } else {
                    null
                }
            }.getOrNull()
        }
        8 -> tryRequestFocus(receiver as FocusRequester)
        9, 10 -> {
            val lights = receiver as LightsState
            val elapsedRealtime = SystemClock.elapsedRealtime()
            // Both values come from the monotonic elapsedRealtime clock, so the first is always
            // 6000 ms after the second; at 10000 this stores LightsPulse(16000, 10000).
            lights.pulse.value = LightsPulse(6000L + elapsedRealtime, elapsedRealtime)
            Unit
        }
        11 -> {
            (receiver as LightsState).pulseCount.update { it + 1 }
            Unit
        }
        12, 14, 15 -> {
            (receiver as RemoteSession).refresh()
            Unit
        }
        13, 16 -> {
            val session = receiver as RemoteSession
            // connect suspends, so it is launched in the session's own scope and invoke returns
            // before the connection finishes.
            session.scope.launch { session.connect() }
            Unit
        }
        17 -> {
            val registry = receiver as RemoteFocusRegistry
            // The token comes from the first registered view, or is null when there are none;
            // every provider is called, in map iteration order.
            val windowToken = registry.views.values.firstOrNull()?.view?.windowToken
            val values = registry.providers.values.map { it() }
            windowToken to values
        }
        18 -> {
            val state = (receiver as RemoteViewModel).state.value
                .takeIf { it.status != RemoteStatus.IDLE }
            state?.items
                ?.filter { it.type == ItemType.LIVE }
                ?.map { it.id }
                ?: emptyList<String>()
        }
        19, 20 -> {
            (receiver as EntitlementsManager).refreshRequests.trySend(Unit)
            Unit
        }
        21 -> {
            (receiver as ScreenNavigator).select(null)
            Unit
        }
        22 -> {
            (receiver as ReloadableScreen).reload()
            Unit
        }
        23 -> {
            (receiver as RetryableScreen).retry()
            Unit
        }
        24 -> {
            val retryCount = (receiver as RetryableScreen).retryCount
            retryCount.longValue = retryCount.longValue + 1L
            Unit
        }
        25 -> {
            (receiver as SelectableItem).onSelect()
            Unit
        }
        26 -> {
            val overlay = receiver as OverlayState
            overlay.visible.value = false
            // Sets visible to false and marks the overlay dismissed.
            overlay.dismissed = true
            Unit
        }
        27 -> {
            val overlay = receiver as OverlayState
            var handled = true
            // With the overlay open, focus is first moved to its requester, with failures ignored.
            // onBack runs only if the host still lacks focus, otherwise the press counts as
            // handled. With nothing open, onBack alone decides.
            if (overlay.openCount > 0) {
                val focusRequester = overlay.focusRequester
                if (focusRequester != null) {
                    runCatching { focusRequester.requestFocus() }
                }
                if (!isHostFocused(overlay.host)) {
                    handled = overlay.onBack()
                }
            } else {
                handled = overlay.onBack()
            }
            handled
        }
        28 -> {
            (receiver as OverlayState).visible.value = true
            Unit
        }
        else -> (receiver as OverlayState).onExit()
    }
}
