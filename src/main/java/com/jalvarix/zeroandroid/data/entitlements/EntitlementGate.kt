package com.jalvarix.zeroandroid.data.entitlements

import android.content.Context

/** The paid-feature gate: locked unless the store's billing reports the app as paid. */
object EntitlementGate {
    @JvmStatic
    fun isLocked(context: Context): Boolean = !BillingStandIn.isPaid(context)
}
