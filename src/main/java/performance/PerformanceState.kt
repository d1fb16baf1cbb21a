package performance

/** The device class the screens draw for; a low-memory TV jumps where others animate. */
enum class PerformanceState { Standard, LowMemoryTv }
