package debug

/** Debug switches; off in the app. */
object DebugFlags {
    @Volatile var enabled = false
}
