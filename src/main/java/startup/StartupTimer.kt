package startup

/** When the app's main activity was first attached, in uptime milliseconds (OnboardingSingletonFactory's kind 11 marks it). */
object StartupTimer {
    /** Whether the start has been marked. */
    @JvmField
    var initialized = false

    /** The marked start, or null before it is marked. */
    @JvmField
    var snapshot: Long? = null

    /** Marks [uptimeMs] as the start, the first time only. */
    @JvmStatic
    fun markStart(uptimeMs: Long) {
        if (initialized) return
        snapshot = uptimeMs
        initialized = true
    }
}
