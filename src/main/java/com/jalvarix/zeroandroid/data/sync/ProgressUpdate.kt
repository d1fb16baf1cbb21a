package com.jalvarix.zeroandroid.data.sync

/** A progress report of [kind], with its count when there is one. */
data class ProgressUpdate(val kind: Int, val count: Int?)
