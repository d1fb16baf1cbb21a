package com.jalvarix.zeroandroid.data.sources

import app.data.model.m4_2

internal class PayloadMapLoader(
    private val contentDao: ContentDao,
    private val payload: m4_2,
) {
    // Falls back to the second conversion mode when the first fails; any remaining failure yields an empty map.
    fun load(): Map<String, Any?> =
        runCatching {
            // Throwable includes Errors, so any failure of the first mode, not only exceptions,
            // triggers the second.
            try {
                contentDao.payloadToMap(payload, false)
            } catch (_: Throwable) {
                contentDao.payloadToMap(payload, true)
            }
        }.getOrDefault(emptyMap())
}
