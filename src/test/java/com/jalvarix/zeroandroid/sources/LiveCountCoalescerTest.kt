package com.jalvarix.zeroandroid.sources

import com.jalvarix.zeroandroid.data.sources.coalesceLiveCountUpdates
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

class LiveCountCoalescerTest {
    /** Values of one structure share their tens digit; the window is 200 ms. */
    @Test fun updatesOfOneStructureAreCoalescedPerWindowAndTheLastIsFlushedAtTheEnd() = runBlocking {
        val counts = flow {
            emit(1) // sent at once, opens a window
            delay(10); emit(2) // held
            delay(10); emit(3) // replaces 2; sent when the window closes, which opens the next
            delay(300); emit(4) // held in that next window
            delay(10); emit(15) // another structure: sent at once, 4 is dropped
            delay(10); emit(15) // the value just sent
            delay(10); emit(16) // held, and flushed when the counts end
        }
        val out = withTimeout(5_000) { counts.coalesceLiveCountUpdates(200) { a, b -> a / 10 == b / 10 }.toList() }
        assertEquals(listOf(1, 3, 15, 16), out)
    }
}
