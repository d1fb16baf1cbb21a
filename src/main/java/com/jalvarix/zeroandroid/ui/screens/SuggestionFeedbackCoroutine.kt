/*
 * Accepts a suggestion with null as the second argument; on a successful result it reports
 * feedback mapped by savedFeedback, then dismisses the offer.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.jalvarix.zeroandroid.data.AppContainer
import model.Suggestion
import model.SuggestionResult

suspend fun <F> suggestionFeedbackCoroutine(
    container: AppContainer,
    suggestion: Suggestion,
    onFeedback: (F) -> Unit,
    savedFeedback: (SuggestionResult) -> F,
    offer: MutableState<*>,
    focusAfterClose: FocusRequester,
    accepting: MutableState<Boolean>
) {
    container.suggestionRepository.acceptSuggestion(suggestion.id, null)
        .onSuccess {
            onFeedback(savedFeedback(it))
            dismissOffer(offer, focusAfterClose)
        }
    // Cleared after a successful or failed result alike.
    accepting.value = false
}
