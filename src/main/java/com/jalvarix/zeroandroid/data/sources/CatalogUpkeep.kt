package com.jalvarix.zeroandroid.data.sources

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

// The catalog's upkeep and its diagnostics, as data/network/EpgProgram.kt dispatches to them.

/** The database file's size, and how much of it is free pages. */
data class DatabaseSpaceStats(val totalBytes: Long, val freeBytes: Long)

/** How the repository writes: pipelined writes are off on devices that cannot spare the memory. */
data class PerformanceSettings(val pipelinedWritesDisabled: Boolean)

/** Features of the catalog's writing that a device may have on or off. */
enum class PerformanceFeature(private val enabled: Boolean) {
    PIPELINED_WRITES(true),
    SMOOTHNESS_PACING(true);

    fun isEnabled(): Boolean = enabled
}

/** Paces the catalog's writes while the user moves around the app. */
object IntentParserConfiguration {
    /** When the user last pressed a key, in elapsed-realtime milliseconds. */
    @Volatile
    var lastInteractionMs: Long = Long.MIN_VALUE / 2

    /** 1.0 within 2 s of the last key press (5 s when [strict]), else 0.0: no slowing down. */
    fun pacingDelayFactor(nowMs: Long, strict: Boolean): Double =
        if (nowMs - lastInteractionMs < if (strict) 5_000L else 2_000L) 1.0 else 0.0
}

/** Holds a media-browse screen's loaded details while any screen uses them; the last release clears them. */
class BrowseLease(val scope: CoroutineScope, private val onClear: suspend () -> Unit) {
    val lock = Any()
    var holdCount = 0
    var releaseJob: Job? = null

    suspend fun clearDetails() = onClear()
}

/** Holds of the image cache: those in use and those asked for. */
class CacheLease {
    @Volatile var activeHolds = 0
    @Volatile var pendingHolds = 0
}

/** A value chosen by the first condition that holds, else [fallbackValue]. */
class ChoiceHolder(
    val primaryCondition: () -> Boolean, val primaryValue: Any?,
    val secondaryCondition: () -> Boolean, val secondaryValue: Any?,
    val tertiaryCondition: () -> Boolean, val tertiaryValue: Any?,
    val fallbackValue: Any?,
)
