package com.jalvarix.zeroandroid.ui

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.foundation.focusGroup
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.channels.Channel
import com.jalvarix.zeroandroid.data.sources.CatalogKind
import com.jalvarix.zeroandroid.ui.screens.PlayerScreen
import com.jalvarix.zeroandroid.ui.screens.StreamEntry
import kotlinx.coroutines.CoroutineScope

/** The "films" route: the playlists' films, each opening in the player through LaunchPlaybackAction. */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
@Composable
fun FilmsRoute(container: AppContainer, activity: Activity, scope: CoroutineScope) {
    val films by produceState(emptyList<Channel>()) { value = container.channelDao.entries(CatalogKind.MOVIE) }
    // Focus coming into the list from the rail lands on its first film.
    val first = remember { FocusRequester() }
    LazyColumn(Modifier.focusProperties { enter = { if (films.isNotEmpty()) first else FocusRequester.Default } }.focusGroup()) {
        item { Heading(stringResource(R.string.live_films)) }
        if (films.isEmpty()) item { Text(stringResource(R.string.films_none), color = Color(0xFFB8C4D6)) }
        items(films, key = { it.id }) { film ->
            Row(film.name, first.takeIf { film == films.first() }) { LaunchPlaybackAction(StreamEntry(film.id, film.name), scope, activity, container, 1).invoke("films") }
        }
    }
}

/** The player over the whole app while the controller plays something. */
@Composable
fun NowPlaying(container: AppContainer) {
    val session by container.playbackController.sessionState.collectAsState()
    val item = session.request ?: return
    com.jalvarix.zeroandroid.ui.screens.ScoreChase(container) { PlayerScreen(container, item) { container.playbackController.stopPlayback() } }
}

@Composable
private fun Heading(text: String) {
    Text(text, color = Color.White, fontSize = 22.sp, modifier = Modifier.padding(vertical = 8.dp))
}

@Composable
private fun Row(label: String, requester: FocusRequester?, onClick: () -> Unit) {
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    Column(
        Modifier.fillMaxWidth().padding(vertical = 3.dp)
            .then(requester?.let { Modifier.focusRequester(it) } ?: Modifier)
            .background(if (focused) Color(0xFFE0E6F0) else Color(0xFF1A2030), RoundedCornerShape(8.dp))
            .clickable(interaction, null, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 10.dp),
    ) {
        Text(label, color = if (focused) Color(0xFF10141C) else Color.White, fontSize = 18.sp)
    }
}
