package com.jalvarix.zeroandroid.data.entitlements

import android.content.Context

/**
 * Stand-in for the app store's billing service, which is not part of this build: it knows of no
 * purchase, so the app is unpaid and every entitlement gate stays locked.
 */
object BillingStandIn {
    /** Set to true by tests alone (src/test), to try the paid paths. */
    @Volatile
    internal var paid = false

    @Suppress("UNUSED_PARAMETER")
    fun isPaid(context: Context): Boolean = paid

    /** A purchase of Pro handed to the store: there is no store to take it, so it fails. */
    @Suppress("UNUSED_PARAMETER")
    fun purchasePro(context: Context): Result<Unit> = Result.failure(IllegalStateException("The app store is not part of this build."))
}
