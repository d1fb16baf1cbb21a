package com.jalvarix.zeroandroid.data.sources

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select

/**
 * Example with windowMs 500: counts 1, 2, 3 of one structure arriving within 500 ms emit 1 at once
 * and 3 when the window closes, while 2 is dropped.
 */
internal fun <T : Any> Flow<T>.coalesceLiveCountUpdates(
    windowMs: Long,
    sameStructure: (T, T) -> Boolean,
): Flow<T> = channelFlow {
    require(windowMs > 0)

    // Conflated, so the upstream never waits on this loop and only the newest unhandled value
    // survives.
    val source = Channel<T>(Channel.CONFLATED)
    val collector = launch {
        this@coalesceLiveCountUpdates.collect { source.send(it) }
        // Closing tells the loop below that the upstream has ended, so it flushes and finishes.
        source.close()
    }
    var lastEmitted: T? = null
    var lastSeen: T? = null
    var pendingEmitJob: Deferred<Unit>? = null

    // A value whose structure differs is sent at once and opens a window; a value with the
    // same structure is held back until the running window closes.
    suspend fun handle(value: T) {
        val last = lastEmitted
        if (value == last) {
            // Clearing the held value stops a window close from re-sending an older count.
            lastSeen = null
            return
        }
        if (last == null || !sameStructure(last, value)) {
            pendingEmitJob?.cancel()
            pendingEmitJob = null
            lastSeen = null
            send(value)
            lastEmitted = value
            // The first value of a structure opens a window too, so the next ones are coalesced.
            pendingEmitJob = async { delay(windowMs) }
            return
        }
        if (pendingEmitJob != null) {
            lastSeen = value
            return
        }
        send(value)
        lastEmitted = value
        pendingEmitJob = async { delay(windowMs) }
    }

    try {
        while (true) {
            var received: ChannelResult<T>? = null
            // true when the window elapsed, false when the source produced a result
            val windowClosed = select<Boolean> {
                pendingEmitJob?.onAwait { true }
                source.onReceiveCatching {
                    received = it
                    false
                }
            }
            if (windowClosed) {
                val firedJob = pendingEmitJob
                // Handle a value that arrived together with the timer first; if it replaced the
                // window, the flush below is skipped.
                source.tryReceive().getOrNull()?.let { handle(it) }
                if (pendingEmitJob === firedJob) {
                    val target = lastSeen
                    lastSeen = null
                    pendingEmitJob = null
                    if (target != null && target != lastEmitted) {
                        send(target)
                        lastEmitted = target
                        // Restart the window so updates arriving after a flush are coalesced too.
                        pendingEmitJob = async { delay(windowMs) }
                    }
                }
                continue
            }
            val result = checkNotNull(received)
            if (result.isClosed) {
                result.exceptionOrNull()?.let { throw it }
                // flush the value still held back before finishing
                val target = lastSeen
                if (target != null && target != lastEmitted) send(target)
                break
            }
            handle(result.getOrThrow())
        }
    } finally {
        pendingEmitJob?.cancel()
        collector.cancel()
        source.cancel()
    }
}
