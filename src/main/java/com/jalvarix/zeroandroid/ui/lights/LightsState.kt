package com.jalvarix.zeroandroid.ui.lights

import android.content.SharedPreferences
import com.jalvarix.zeroandroid.data.lights.BridgeLightState
import com.jalvarix.zeroandroid.data.lights.LightColor
import com.jalvarix.zeroandroid.data.lights.LightConfig
import com.jalvarix.zeroandroid.data.lights.LightDevice
import com.jalvarix.zeroandroid.data.lights.LightGroup
import com.jalvarix.zeroandroid.data.lights.LightsBridge
import com.jalvarix.zeroandroid.data.lights.LightsUiState
import com.jalvarix.zeroandroid.playback.PlaybackState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The smart lights: the lights the bridge reports ([ui]), the settings ([config], kept in the
 * lights preferences) and, while lights are on, the colour a playing channel sets them to.
 */
class LightsState(private val prefs: SharedPreferences, private val bridge: LightsBridge) {
    val ui = MutableStateFlow(LightsUiState())
    val config = MutableStateFlow(load())

    /** Why the bridge could not be reached, while it could not. */
    val error = MutableStateFlow<String?>(null)

    /** The pulse the lights show now (ActionDispatcher kinds 9 and 10), and how many were asked for (kind 11). */
    val pulse = MutableStateFlow<LightsPulse?>(null)
    val pulseCount = MutableStateFlow(0)

    private fun load() = LightConfig(
        prefs.getBoolean(ENABLED_KEY, false),
        null,
        prefs.getInt(BRIGHTNESS_KEY, 80),
        null,
        prefs.getString(COLOR_KEY, null)?.split(',')?.mapNotNull(String::toIntOrNull)?.takeIf { it.size == 4 }
            ?.let { LightColor(it[0], it[1], it[2], it[3]) } ?: LightColor.PRESETS[0],
    )

    fun update(next: LightConfig) {
        config.value = next
        val color = next.color
        prefs.edit().putBoolean(ENABLED_KEY, next.enabled).putInt(BRIGHTNESS_KEY, next.brightness)
            .putString(COLOR_KEY, "${color.first},${color.second},${color.third},${color.fourth}").apply()
    }

    /** Reads the bridge's lights; they become the group the app drives. */
    suspend fun refresh() {
        val devices = runCatching { bridge.lights() }
            .onFailure { if (it is CancellationException) throw it }
            .onFailure { error.value = it.message ?: it.toString() }
            .onSuccess { error.value = null }
            .getOrDefault(emptyList()).map { LightDevice(it.id, it.name) }
        ui.value = ui.value.copy(devices = devices, selectedDevice = ui.value.selectedDevice?.takeIf { it in devices })
        update(LightConfig.copyWith(config.value, false, null, 0, LightGroup(bridge.baseUrl.orEmpty(), devices), null, 23))
    }

    /** Shows which light [device] is: sets it alone to the chosen colour. */
    suspend fun identify(device: LightDevice) {
        update(LightConfig.copyWith(config.value, false, device, 0, null, null, 29))
        runCatching { bridge.setLight(device.id, stateOf(config.value)) }.onFailure { error.value = it.message }
    }

    /**
     * While lights are on and a channel plays, sets every light of the group to the chosen colour
     * at the chosen brightness, once for each channel and each change of the settings.
     */
    suspend fun follow(playback: StateFlow<PlaybackState>) {
        combine(playback, config) { state, settings ->
            val channel = state.item?.takeIf { state.isPlaying && it.kind.equals("channel", true) }
            if (channel != null && settings.enabled) channel.id to settings else null
        }.distinctUntilChanged().collectLatest { playing ->
            val settings = playing?.second ?: return@collectLatest
            if (settings.group == null) refresh()
            for (light in config.value.group?.lights.orEmpty()) {
                runCatching { bridge.setLight(light.id, stateOf(settings)) }.onFailure { if (it is CancellationException) throw it; error.value = it.message }
            }
        }
    }

    private fun stateOf(settings: LightConfig) = settings.color.let {
        BridgeLightState(true, it.first, it.second, it.third, it.fourth, settings.brightness)
    }

    private companion object {
        const val ENABLED_KEY = "enabled"
        const val BRIGHTNESS_KEY = "brightness"
        const val COLOR_KEY = "color"
    }
}
