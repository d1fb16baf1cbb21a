/*
 * Coroutine body that copies a non-null currentOffer into lastOffer; a null offer leaves the
 * stored value as it was.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableState
import com.jalvarix.zeroandroid.data.entitlements.Offer
import kotlinx.coroutines.CoroutineScope

class OfferUpdateCoroutine(
    private val currentOffer: Offer?,
    private val lastOffer: MutableState<Offer?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val offer = currentOffer
            ?: return
        lastOffer.value = offer
    }
}
