package com.jalvarix.zeroandroid.ui

import com.jalvarix.zeroandroid.data.settings.AppTimeFormat
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/** The clock format a time setting asks for; AUTO follows the locale's 12- or 24-hour habit. */
fun timeFormatter(format: AppTimeFormat): DateTimeFormatter {
    val pattern = when (format) {
        AppTimeFormat.TWELVE_HOUR -> "h:mm a"
        AppTimeFormat.TWENTY_FOUR_HOUR -> "HH:mm"
        AppTimeFormat.AUTO -> if (Locale.getDefault().country in setOf("US", "CA", "AU", "PH", "IN")) "h:mm a" else "HH:mm"
    }
    return DateTimeFormatter.ofPattern(pattern, Locale.getDefault()).withZone(ZoneId.systemDefault())
}
