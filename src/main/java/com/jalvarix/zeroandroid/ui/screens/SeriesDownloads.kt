package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.foundation.focusGroup
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.ui.components.AppColors
import com.jalvarix.zeroandroid.ui.components.EpisodeActionState
import com.jalvarix.zeroandroid.ui.components.EpisodeActions
import com.jalvarix.zeroandroid.ui.components.EpisodeItem
import com.jalvarix.zeroandroid.ui.components.Panel
import com.jalvarix.zeroandroid.ui.components.PanelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The series screen's download list (ScreenContentLambda4's episode rows) and the lambdas of
// ScreenContentLambda4's other bodies.

/**
 * The episodes of [seriesId] kept or coming in for offline viewing, in a panel beside the series
 * screen ([focusRequester] enters it): a row each (ScreenContentLambda4's episode rows), OK cancels
 * or removes its download.
 */
@Composable
fun SeriesDownloadsPanel(container: AppContainer, seriesId: String, focusRequester: FocusRequester) {
    val downloads by remember(container) { container.downloads().states }.collectAsState(emptyList())
    val items = downloads.filter { it.seriesId == seriesId }.map { EpisodeItem(it.id, it.title, it) }
    if (items.isEmpty()) return
    val scope = rememberCoroutineScope()
    val actions = remember(container) { EpisodeActions(container.downloads()) }
    val state = remember { EpisodeActionState() }
    Panel(0, 2, currentComposer, Modifier.focusRequester(focusRequester).focusGroup(), stringResource(R.string.series_downloads_title), ScreenContentLambda4(items, actions, scope, state, 2))
}

/** Kind 11: hands the value it gets to [state] (a tab header's selected tab). */
class StateUpdateLambda(private val state: MutableState<Any?>, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        state.value = value
        return Unit
    }
}

/** Kind 2: runs [actions] on [item] in [scope], one row at a time ([state]). */
class EpisodeClickLambda(
    private val item: EpisodeItem,
    private val actions: EpisodeActions,
    private val scope: CoroutineScope,
    private val state: EpisodeActionState,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        if (state.running != null) return Unit
        state.running = item.id
        scope.launch {
            try {
                actions.apply(item)
            } finally {
                state.running = null
            }
        }
        return Unit
    }
}

/** Kind 10: a panel's body that shows the values of its four states, one line each. */
class StateContentLambda(
    private val first: MutableState<*>,
    private val second: MutableState<*>,
    private val third: MutableState<*>,
    private val fourth: MutableState<*>,
    private val kind: Int,
) : (ColumnScope, PanelScope, Composer, Int) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(column: ColumnScope, scope: PanelScope, composer: Composer, changed: Int): Any? {
        val body: @Composable () -> Unit = {
            listOf(first, second, third, fourth).forEach { state ->
                state.value?.let { Text(it.toString(), color = AppColors.textPrimary, style = MaterialTheme.typography.bodySmall) }
            }
        }
        (body as (Composer, Int) -> Unit)(composer, 0)
        return Unit
    }
}
