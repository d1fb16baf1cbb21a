package com.jalvarix.zeroandroid.ui

import com.jalvarix.zeroandroid.data.settings.AppTimeFormat
import java.time.Instant

object TimeFormatter {
    /** [epochSeconds] as a clock time in the [format] the settings ask for. */
    fun format(epochSeconds: Long, format: AppTimeFormat): String = timeFormatter(format).format(Instant.ofEpochSecond(epochSeconds))
}
