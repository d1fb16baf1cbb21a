package com.jalvarix.zeroandroid.ui.lights

import com.jalvarix.zeroandroid.data.lights.TransferFunction
import com.jalvarix.zeroandroid.data.quality.HdrFormat

/** The HDR mode of the output as the player last set it from the stream (HdrStateUpdater). */
object HdrOutputState {
    @JvmField var capped = false
    @JvmField var transferFunction = TransferFunction.Sdr
    @JvmField var forceHdr = false
}

object LightsSwitchMaps {
    /** By HdrFormat ordinal: 1 a PQ format, 2 HLG, 3 Dolby Vision. */
    @JvmField
    val hdrFormatSwitchMap = IntArray(HdrFormat.entries.size).also { map ->
        map[HdrFormat.HDR10.ordinal] = 1
        map[HdrFormat.HLG.ordinal] = 2
        map[HdrFormat.DOLBY_VISION.ordinal] = 3
        map[HdrFormat.HDR10_PLUS.ordinal] = 1
    }
}
