/*
 * Shows a three-page menu for one poster and acts on the choice. Main plays the poster and, for a
 * film, replays it from the start or opens SetTime; SetTime writes a resume point to the progress
 * store; Move re-places the poster in the viewer's order and asks the caller to reload. The page
 * and the entry that opened it are remembered per poster id, and a launched effect reruns on each
 * page change.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.db.WatchProgressEntity
import com.jalvarix.zeroandroid.ui.components.MenuEntry
import com.jalvarix.zeroandroid.ui.components.MenuList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The poster menu's pages. */
enum class OverlayPage { Main, SetTime, Move }

/** Where a film resumes, as the menu offers it: the start, then these minutes. */
private val RESUME_MINUTES = listOf(0, 5, 10, 20, 30, 45, 60)

/**
 * MENU on a poster: play it, or (a film) play it from the start or choose where it resumes, or
 * move it within its playlist ([order] is the grid as the viewer sees it). [onPlay] plays the
 * poster, [onMoved] reloads the grid, [onClose] ends the menu.
 */
@Composable
fun MediaPosterMenu(
    container: AppContainer,
    poster: MediaPoster,
    isFilm: Boolean,
    order: List<String>,
    onPlay: () -> Unit,
    onMoved: () -> Unit,
    onClose: () -> Unit,
) {
    val context = LocalContext.current
    // Keyed on poster.id, so another poster starts again on Main.
    val page = remember(poster.id) { mutableStateOf(OverlayPage.Main) }
    // Holds the entry that opened the current sub-page; PageFocusCoroutine receives it along with
    // the page.
    val pageOpener = remember(poster.id) { mutableStateOf<FocusRequester?>(null) }
    val scope = container.appScope
    // Reads the stored record first so its durationMs is kept (0 when there is none). The save
    // runs in appScope on IO, so it is not tied to this composition.
    fun saveResume(positionMs: Long) = scope.launch(Dispatchers.IO) {
        val old = container.contentDao.progress(poster.id)
        container.contentDao.saveProgress(WatchProgressEntity().apply {
            id = poster.id
            this.positionMs = positionMs
            durationMs = old?.durationMs ?: 0L
            updatedAt = System.currentTimeMillis()
        })
    }
    // Removes the poster, then inserts it at target clamped to 0..rest.size. For example, with
    // [a,b,c] and b at 1, Down gives move(2): rest is [a,c], so the result is [a,c,b]. The menu
    // closes at once, and onMoved runs only after placeItem returns.
    fun move(target: Int) {
        val rest = order - poster.id
        val wanted = rest.toMutableList().apply { add(target.coerceIn(0, rest.size), poster.id) }
        scope.launch {
            withContext(Dispatchers.IO) { container.contentDao.placeItem(poster.id, wanted) }
            onMoved()
        }
        onClose()
    }
    // This is -1 when the poster is missing from order; Up then clamps to 0, and Down targets 0.
    val at = order.indexOf(poster.id)
    val play = remember(poster.id) { FocusRequester() }
    val setTimeOpener = remember(poster.id) { FocusRequester() }
    val moveOpener = remember(poster.id) { FocusRequester() }
    // "Play from start" saves position 0 and plays on Main only if that save finished without an
    // exception.
    val main = listOfNotNull(
        MenuEntry(context.getString(R.string.audit_ui_phone_live_row_action_play), requester = play) { onClose(); onPlay() },
        if (isFilm) MenuEntry(context.getString(R.string.audit_ui_home_action_play_from_start)) { onClose(); saveResume(0L).invokeOnCompletion { cause -> if (cause == null) scope.launch(Dispatchers.Main) { onPlay() } } } else null,
        if (isFilm) MenuEntry(context.getString(R.string.media_menu_set_time), requester = setTimeOpener) { pageOpener.value = setTimeOpener; page.value = OverlayPage.SetTime } else null,
        MenuEntry(context.getString(R.string.media_menu_move), requester = moveOpener) { pageOpener.value = moveOpener; page.value = OverlayPage.Move },
    )
    val setTimeEntries = remember(poster.id) {
        RESUME_MINUTES.map { minutes ->
            MenuEntry(if (minutes == 0) context.getString(R.string.audit_ui_home_action_play_from_start) else context.getString(R.string.media_runtime_minutes, minutes)) {
                // Minutes become milliseconds, so 5 gives 300000.
                saveResume(minutes * 60_000L)
                onClose()
            }
        }
    }
    val moveEntries = listOf(
        MenuEntry(context.getString(R.string.media_move_first)) { move(0) },
        MenuEntry(context.getString(R.string.media_move_up), selected = true) { move(at - 1) },
        MenuEntry(context.getString(R.string.media_move_down)) { move(at + 1) },
        MenuEntry(context.getString(R.string.media_move_last)) { move(order.size) },
    )
    // On a sub-page, back returns to Main; on Main, it closes the menu.
    val back = { if (page.value == OverlayPage.Main) onClose() else page.value = OverlayPage.Main }
    when (page.value) {
        OverlayPage.Main -> MenuList.Page(poster.name, main, back)
        OverlayPage.SetTime -> MenuList.Page(context.getString(R.string.media_menu_set_time), setTimeEntries, back)
        OverlayPage.Move -> MenuList.Page(context.getString(R.string.media_menu_move), moveEntries, back)
    }
    // Restarts whenever page.value changes.
    LaunchedEffect(page.value) { PageFocusCoroutine(play, setTimeEntries, moveEntries, page, pageOpener).invoke(this) }
}
