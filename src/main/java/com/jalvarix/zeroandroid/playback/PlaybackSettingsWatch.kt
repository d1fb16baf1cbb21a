package com.jalvarix.zeroandroid.playback

import com.jalvarix.zeroandroid.data.settings.SubtitleBackgroundStyle
import com.jalvarix.zeroandroid.data.settings.SubtitleTextSize
import com.jalvarix.zeroandroid.data.settings.UiPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

// Settings that change while playing: the session that plays keeps a watcher, and the
// PlaybackSettingsObserver registered for it applies a changed player setting (SettingsRefresh).

/** The player settings a session plays with: the subtitle size and background, and the decoder. */
data class PlaybackStyle(val subtitleTextSize: SubtitleTextSize, val subtitleBackground: SubtitleBackgroundStyle, val hardwareDecoder: Boolean) {
    /** LibVLC's subtitle text scale, in percent. */
    val subtitleScalePercent: Int
        get() = when (subtitleTextSize) {
            SubtitleTextSize.SMALL -> 75
            SubtitleTextSize.MEDIUM -> 100
            SubtitleTextSize.LARGE -> 150
            SubtitleTextSize.EXTRA_LARGE -> 200
        }

    companion object {
        val DEFAULT = PlaybackStyle(SubtitleTextSize.MEDIUM, SubtitleBackgroundStyle.SHADOW, true)

        fun of(settings: UiPreferences) = PlaybackStyle(settings.subtitleTextSize, settings.subtitleBackgroundStyle, settings.preferHardwareDecoder)
    }
}

/** A session's watch on the stored player settings. */
class SettingsWatcher(
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main.immediate),
    /** True while the stored player settings differ from those the session plays with; null once the session is over. */
    val supplier: () -> Boolean? = { null },
    /** Lets the session play on under the stored settings. */
    val apply: () -> Unit = {},
) {
    var lastValue: Boolean? = false
    var job: Job? = null
}

/** Applies the stored player settings to the session until it plays with the latest of them. */
class SettingsRefresh(private val watcher: SettingsWatcher) {
    fun run() {
        do watcher.apply() while (watcher.supplier() == true)
        watcher.lastValue = false
    }
}
