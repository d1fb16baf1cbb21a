package uptime

/**
 * A window of uptime during which the app counts as just started (EpgProgram case 18): open until
 * [untilUptimeMillis], or while [forced].
 */
object UptimeWindow {
    @Volatile
    var untilUptimeMillis: Long = 0L

    @Volatile
    var forced: Boolean = false

    /** Opens the window for [durationMs] from [nowMs]. */
    fun open(nowMs: Long, durationMs: Long) {
        untilUptimeMillis = nowMs + durationMs
    }

    fun isActive(nowMs: Long): Boolean = forced || nowMs < untilUptimeMillis
}
