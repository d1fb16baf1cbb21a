package com.jalvarix.zeroandroid.data.lights

import kotlinx.serialization.Serializable

/** A smart light the app can drive. */
data class LightDevice(val id: String, val name: String)

/** The lights screen: the devices found and the one chosen. */
data class LightsUiState(val devices: List<LightDevice> = emptyList(), val selectedDevice: LightDevice? = null)

/** The lights the app drives together: those its bridge reports. */
data class LightGroup(val name: String, val lights: List<LightDevice>)

/** A light's colour as its LEDs take it: red, green, blue and white, each 0 to 255. */
data class LightColor(val first: Int, val second: Int, val third: Int, val fourth: Int) {
    companion object {
        /** The colours the lights screen offers, in the order Enter steps through them. */
        @JvmField
        val PRESETS = listOf(LightColor(255, 147, 41, 0), LightColor(0, 90, 255, 0), LightColor(255, 0, 40, 0), LightColor(0, 0, 0, 255))
    }
}

/** A light as the bridge lists it, with the state it was last set to. */
@Serializable
data class BridgeLight(
    val id: String,
    val name: String,
    val on: Boolean = false,
    val red: Int = 0,
    val green: Int = 0,
    val blue: Int = 0,
    val white: Int = 0,
    val brightness: Int = 0,
)

/** What the app sets a light to. */
@Serializable
data class BridgeLightState(val on: Boolean, val red: Int, val green: Int, val blue: Int, val white: Int, val brightness: Int)
