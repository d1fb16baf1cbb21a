package com.jalvarix.zeroandroid.playback

/** Runs [block] and returns its result. */
internal suspend fun <T> runBlockCoroutine(block: suspend () -> T): T {
    // Runs in the caller's context; exceptions from block propagate unchanged.
    return block()
}
