package model

/** One programme of a channel's guide; times are epoch seconds. */
data class Program(val title: String, val startTime: Long, val endTime: Long, val description: String? = null)
