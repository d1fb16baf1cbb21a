package com.jalvarix.zeroandroid.data.network

import java.io.IOException

/** What a failed request says about its cause. */
object NetworkErrors {
    /** HTTP 402 (Payment Required): the server serves this only to a device with Pro. */
    const val PRO_REQUIRED_STATUS = 402

    /** True when [error] is the server's refusal of a device without Pro. */
    fun isProRequired(error: IOException): Boolean = (error as? HttpStatusException)?.statusCode() == PRO_REQUIRED_STATUS
}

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
