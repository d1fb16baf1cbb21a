package com.jalvarix.zeroandroid.data.lights

/** How the picture's light levels are coded: SDR, PQ (HDR10, Dolby Vision) or HLG. */
enum class TransferFunction { Sdr, Pq, Hlg }
