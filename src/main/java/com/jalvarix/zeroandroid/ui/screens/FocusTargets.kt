package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.ui.focus.FocusRequester
import com.jalvarix.zeroandroid.ui.focus.FocusRecoveryRegistry

/** The two areas of a list screen: its entries (the categories) and its table (the grid). */
enum class FocusTarget { ENTRIES, TABLE }

object FocusTargetKeys {
    /** The registry key that names [target]. */
    fun keyOf(target: FocusTarget): String = "media-area:" + target.name.lowercase()
}

/**
 * Puts focus back in an area: the entries on [entries]; the table on the poster that last held
 * focus (the registry's latest "media-poster:" capture), else on [tableStart].
 */
class FocusContentState(private val registry: FocusRecoveryRegistry, private val entries: FocusRequester, private val tableStart: () -> FocusRequester?) {
    fun restoreFocus(target: FocusTarget?) {
        when (target) {
            FocusTarget.ENTRIES -> runCatching { entries.requestFocus() }
            FocusTarget.TABLE -> {
                val poster = registry.captures.lastOrNull { it.startsWith("media-poster:") }
                if (poster == null || !registry.requestFocus(poster)) tableStart()?.let { runCatching { it.requestFocus() } }
            }
            null -> Unit
        }
    }
}
