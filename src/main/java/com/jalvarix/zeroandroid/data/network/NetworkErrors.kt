package com.jalvarix.zeroandroid.data.network

import java.io.IOException

/** A failure of one of the app's servers that the app may already have shown to the user. */
interface NetworkError {
    fun isHandled(): Boolean
}

/** A server of the app answered [status] (outside 2xx) for [path]. */
class NetworkException(val status: Int, val path: String, val body: String) : IOException("HTTP $status for $path"), NetworkError {
    /** Set once the app has told the user what this failure asks of them. */
    @Volatile
    var handled: Boolean = false

    override fun isHandled(): Boolean = handled

    companion object {
        /** True for "426 Upgrade Required": the server no longer takes this version of the app. */
        @JvmStatic
        fun isUpdateRequired(error: Throwable?): Boolean = error is NetworkException && error.status == 426
    }
}
