package com.jalvarix.zeroandroid.data.sync

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs a database write of the synced data off the main thread and returns its result. */
suspend fun <T> runSync(block: suspend () -> T): T = withContext(Dispatchers.IO) { block() }

/** Which content of a local source takes part in sync. */
data class SyncContentOptions(val primaryEnabled: Boolean, val secondaryEnabled: Boolean)
