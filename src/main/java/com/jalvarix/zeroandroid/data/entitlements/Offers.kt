package com.jalvarix.zeroandroid.data.entitlements

import android.content.Context
import com.jalvarix.playerzero.tv.sideload.R
import model.Suggestion
import model.SuggestionResult

/** An upgrade the app offers: what it shows, and the suggestion that accepting it carries out. */
class Offer(@JvmField val title: String, @JvmField val body: String, @JvmField val suggestion: Suggestion)

object Offers {
    /** The suggestion of buying Pro in the app store. */
    const val UPGRADE = "upgrade"

    /** The upgrade offer while the paid features are locked; null once the app is paid. */
    @JvmStatic
    fun current(context: Context): Offer? =
        if (!EntitlementGate.isLocked(context)) null
        else Offer(context.getString(R.string.offer_upgrade_title), context.getString(R.string.offer_upgrade_body), Suggestion(UPGRADE))
}

/** Carries out the suggestions the user accepts: the upgrade goes to the app store's purchase. */
class SuggestionRepository(private val context: Context) {
    @Suppress("UNUSED_PARAMETER")
    suspend fun acceptSuggestion(id: String, note: String?): Result<SuggestionResult> = when (id) {
        Offers.UPGRADE -> BillingStandIn.purchasePro(context).map { SuggestionResult(id) }
        else -> Result.failure(IllegalArgumentException("No suggestion $id"))
    }
}
