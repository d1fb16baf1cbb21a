package com.jalvarix.zeroandroid.ui.screens

import android.app.Activity
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.sources.LookupResult
import com.jalvarix.zeroandroid.data.sources.lookupEntry
import com.jalvarix.zeroandroid.ui.LaunchPlaybackAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import model.SeriesSelection

/** A film or series asked for by its name. */
data class Entry(val name: String)

/** Where an entry opens: [open] is given what its name was found as; its [controller] drops lookups that a newer one overtook. */
class EntryView(val open: (LookupResult) -> Unit) {
    val controller = EntryLookupController(this)
}

/** Numbers the lookups of a view; only the newest is applied. */
class EntryLookupController(private val view: EntryView) {
    private var current = 0L

    fun begin(): Long = synchronized(this) { ++current }

    fun applyLookup(entryToken: Long, result: LookupResult) {
        if (synchronized(this) { entryToken == current }) view.open(result)
    }
}

/** Looks [name] up in [container]'s catalog and opens it in [view] (no sooner than a quarter second on), then [onDone]. */
suspend fun loadEntry(container: AppContainer, view: EntryView, name: String, onDone: () -> Unit) {
    coroutineScope {
        val token = view.controller.begin()
        val lookup = async(Dispatchers.IO) { lookupEntry(container.contentDao, name) }
        view.controller.applyLookupAfterDelay(token, lookup)
    }
    onDone()
}

/** A series an entry opened, for the Series route to show. */
object EntryRequests {
    val series = mutableStateOf<SeriesSelection?>(null)
}

/**
 * Opens the entry a link names (zeroandroid://watch?type=entry&name=), from wherever the app is
 * started: a film plays, a series opens on the Series route ([openRoute]).
 */
@Composable
fun EntryLinkHost(container: AppContainer, activity: Activity, scope: CoroutineScope, openRoute: (String) -> Unit) {
    LaunchedEffect(Unit) {
        val link = activity.intent?.data ?: return@LaunchedEffect
        if (link.scheme != "zeroandroid" || link.host != "watch" || link.getQueryParameter("type") != "entry") return@LaunchedEffect
        val name = link.getQueryParameter("name") ?: return@LaunchedEffect
        val view = EntryView { result ->
            val film = result.films.firstOrNull()
            val series = result.series.firstOrNull()
            when {
                film != null -> LaunchPlaybackAction(StreamEntry(film.id, film.name), scope, activity, container, 1).invoke("films")
                series != null -> {
                    EntryRequests.series.value = SeriesSelection(series.id, series.name, series.sourceId, series.logo)
                    openRoute("series")
                }
                else -> Log.w("ZeroEntry", "No film or series is named ${result.name}")
            }
        }
        entryLoader(activity, view, Entry(name))
    }
}
