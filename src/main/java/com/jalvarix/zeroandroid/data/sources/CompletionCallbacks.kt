package com.jalvarix.zeroandroid.data.sources


/**
 * Completion handlers of the source jobs; [kind] picks the body. Kind 6: SingleFlightRunner's
 * job ended, so the runner lets go of it; after a success the runner stays completed, after a
 * failure the next call starts a new job.
 */
class CompletionCallbacks(private val kind: Int, private val owner: Any, private val job: Any) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        when (kind) {
            6 -> {
                val runner = owner as SingleFlightRunner
                synchronized(runner.lock) {
                    if (cause == null) runner.completed = true
                    if (runner.job === job) runner.job = null
                }
            }
            else -> error("CompletionCallbacks kind $kind")
        }
    }
}

