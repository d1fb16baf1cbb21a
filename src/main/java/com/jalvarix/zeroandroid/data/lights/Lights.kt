package com.jalvarix.zeroandroid.data.lights

/** A smart light the app can drive. */
data class LightDevice(val id: String, val name: String)

/** The lights screen: the devices found and the one chosen. */
data class LightsUiState(val devices: List<LightDevice> = emptyList(), val selectedDevice: LightDevice? = null)
