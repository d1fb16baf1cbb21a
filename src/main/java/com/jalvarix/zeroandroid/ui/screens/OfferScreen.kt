package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.entitlements.Offer
import com.jalvarix.zeroandroid.data.entitlements.Offers
import com.jalvarix.zeroandroid.ui.components.PromptButton
import kotlinx.coroutines.launch
import layout.LayoutSpec

/**
 * The upgrade offer at the end of Settings while the paid features are locked: "Upgrade" opens
 * the paywall, whose purchase goes to the app store (accepting the offer's suggestion) and whose
 * other button closes it. Paid, the section does not show.
 */
@Composable
internal fun OfferSection(container: AppContainer, isCurrent: Boolean) {
    val context = LocalContext.current
    val resources = context.resources
    val offer = remember { Offers.current(context) }
    // The paywall keeps the last offer it had, should the current one go away while it shows.
    val lastOffer = remember { mutableStateOf<Offer?>(null) }
    LaunchedEffect(offer) { OfferUpdateCoroutine(offer, lastOffer).invoke(this) }
    if (offer == null && lastOffer.value == null) return
    val shown = remember { mutableStateOf<Offer?>(null) }
    val accepting = remember { mutableStateOf(false) }
    val feedback = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    val upgrade = remember { FocusRequester() }
    val buy = remember { FocusRequester() }
    settingsSection(LayoutSpec(stringResource(R.string.offer_section)) { enabled ->
        ActionRow(itemFace(1, resources), enabled && shown.value == null, Modifier.focusRequester(upgrade)) { shown.value = lastOffer.value }
        shown.value?.let { paywall ->
            Text(paywall.title, color = Color.White, fontSize = 22.sp)
            Text(paywall.body, color = MutedColor, fontSize = 16.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                PromptButton(stringResource(R.string.offer_buy), Modifier.focusRequester(buy)) {
                    if (!accepting.value) {
                        accepting.value = true
                        scope.launch {
                            suggestionFeedbackCoroutine(container, paywall.suggestion, { text: String -> feedback.value = text },
                                { resources.getString(R.string.offer_bought) }, shown, upgrade, accepting)
                        }
                    }
                }
                PromptButton(stringResource(R.string.offer_close)) { dismissOffer(shown, upgrade) }
            }
            LaunchedEffect(paywall) { runCatching { buy.requestFocus() } }
        }
        feedback.value?.let { Text(it, color = MutedColor) }
    }, isCurrent, 560f)
}

/** Closes the offer that [offer] holds and gives focus to [focusAfterClose]. */
@Suppress("UNCHECKED_CAST")
fun dismissOffer(offer: MutableState<*>, focusAfterClose: FocusRequester) {
    (offer as MutableState<Any?>).value = null
    runCatching { focusAfterClose.requestFocus() }
}
