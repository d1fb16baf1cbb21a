/*
 * Waits a fixed 250 ms before awaiting the lookup, then passes its result and the entry token to
 * applyLookup.
 */
package com.jalvarix.zeroandroid.ui.screens

import com.jalvarix.zeroandroid.data.sources.LookupResult
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay

internal suspend fun EntryLookupController.applyLookupAfterDelay(
    entryToken: Long,
    lookup: Deferred<LookupResult>,
) {
    delay(250L)
    applyLookup(entryToken, lookup.await())
}
