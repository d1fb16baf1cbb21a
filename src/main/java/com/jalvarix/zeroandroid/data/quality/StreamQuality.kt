package com.jalvarix.zeroandroid.data.quality

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes

/** The HDR formats a video stream may carry. */
enum class HdrFormat { HDR10, HLG, DOLBY_VISION, HDR10_PLUS }

/** What the player knows of the playing stream's picture: its HDR format, null for SDR. */
class StreamQuality(@JvmField val hdrFormat: HdrFormat?) {
    companion object {
        /** The HDR format of a media3 video format: Dolby Vision by its MIME type, else by the transfer of its colours. */
        fun hdrFormatOf(format: Format?): HdrFormat? = when {
            format == null -> null
            format.sampleMimeType == MimeTypes.VIDEO_DOLBY_VISION -> HdrFormat.DOLBY_VISION
            format.colorInfo?.colorTransfer == C.COLOR_TRANSFER_ST2084 -> HdrFormat.HDR10
            format.colorInfo?.colorTransfer == C.COLOR_TRANSFER_HLG -> HdrFormat.HLG
            else -> null
        }
    }
}
