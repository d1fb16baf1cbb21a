package com.jalvarix.zeroandroid.data.concurrency

/** Makes [cause] the cause of [error] unless it has one already. */
fun attachCause(error: Throwable, cause: Throwable) {
    if (error.cause == null && error !== cause) error.initCause(cause)
}
