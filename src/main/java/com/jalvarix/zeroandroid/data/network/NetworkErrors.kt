package com.jalvarix.zeroandroid.data.network

import java.io.IOException

/** What a failed request says about its cause. */
object NetworkErrors {
    /** HTTP 402 (Payment Required): the server serves this only to a device with Pro. */
    const val PRO_REQUIRED_STATUS = 402

    /** True when [error] is the server's refusal of a device without Pro. */
    fun isProRequired(error: IOException): Boolean = (error as? HttpStatusException)?.statusCode() == PRO_REQUIRED_STATUS
}
