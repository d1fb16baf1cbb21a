/*
 * Implements a single function object whose integer kind chooses among thirty unrelated callback
 * bodies. Each body casts the stored captured value and the incoming argument to the types it
 * expects. Some bodies return a copied state object, some write into holders or Compose state and
 * return Unit, some return keys or labels, and one handles key events for a row reorder controller
 * and returns whether the event was consumed. The dispatcher keeps no state of its own: shared
 * state lives in the captured objects and in global holders such as RemoteViewRegistry and
 * SportsOpenRequest. Pairing a kind with the wrong captured or input type fails with a
 * ClassCastException at the cast.
 */
package com.jalvarix.zeroandroid.ui.screens

import android.os.SystemClock
import android.view.KeyEvent
import androidx.compose.animation.togetherWith
import androidx.media3.ui.PlayerView
import chooser.ChoiceHandle
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.lights.LightDevice
import com.jalvarix.zeroandroid.data.lights.LightsUiState
import com.jalvarix.zeroandroid.data.remote.RemoteCommand
import com.jalvarix.zeroandroid.data.sources.ReversedListView
import com.jalvarix.zeroandroid.data.sports.SportsEventRecord
import com.jalvarix.zeroandroid.data.sports.WatchTarget
import com.jalvarix.zeroandroid.playback.LibVlcPlayback
import com.jalvarix.zeroandroid.playback.PlaybackLabels
import com.jalvarix.zeroandroid.playback.PlaybackSource
import com.jalvarix.zeroandroid.playback.PlaybackState
import com.jalvarix.zeroandroid.playback.TrackInfo
import com.jalvarix.zeroandroid.ui.ScreenChoice
import com.jalvarix.zeroandroid.ui.TimeFormatter
import com.jalvarix.zeroandroid.ui.components.AppColors
import com.jalvarix.zeroandroid.ui.components.PlayerViews
import com.jalvarix.zeroandroid.ui.performance.PerformanceState
import com.jalvarix.zeroandroid.ui.remote.RemoteViewRegistry
import java.time.Instant
import kotlinx.coroutines.launch
import app.data.model.MediaItem
import app.data.model.ScreenConfig
import multiview.ChannelSelection
import multiview.SlotAssignment
import org.videolan.libvlc.util.VLCVideoLayout
import reorder.RowIds
import app.epg.RowMove

// Merged lambda bodies; [kind] selects the body, [captured] is its captured value.
class LambdaDispatcher(
    @JvmField val kind: Int,
    @JvmField val captured: Any?,
) : (Any?) -> Any? {
    /**
     * Any kind outside 0 to 28 falls to the last branch, so an unknown kind is handled as a
     * playback-source update rather than rejected.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? = when (kind) {
        // Clears the flag at each captured index in a copy of the selection array, so the incoming
        // state's array is left untouched. An index outside the array throws, and a repeated index
        // clears the same flag again. For example, indices [1, 3] on [true, true, false, true]
        // give [true, false, false, false].
        0 -> {
            val indices = captured as Iterable<*>
            val state = input as SelectionState
            val flags = state.selected.copyOf()
            for (index in indices) {
                flags[(index as Number).toInt()] = false
            }
            state.copy(selected = flags)
        }
        // Each call replaces the picker's anchor with one built from the newest coordinates and a
        // zero second argument.
        1 -> {
            val picker = captured as PlaylistPicker
            val coordinates = input as androidx.compose.ui.layout.LayoutCoordinates
            picker.anchor = LayoutAnchor(coordinates, 0)
            Unit
        }
        // Ignores the input and passes the host, with a fixed code, to a shared helper, returning
        // whatever that helper returns.
        2 -> {
            val host = captured as DisposableHost
            androidx.activity.compose.b_2(22, host)
        }
        3 -> {
            (captured as EventReceiver).onEvent(input as ScreenEvent)
            Unit
        }
        4 -> {
            val state = captured as androidx.compose.runtime.MutableFloatState
            val floatValue = input as Float
            state.floatValue = floatValue
            Unit
        }
        // Builds a range label from two adjacent boundaries, so the index must be below
        // bounds.size - 1. For example, bounds [0, 10, 20] with index 1 give "10..20".
        5 -> {
            val bounds = captured as LongArray
            val index = input as Int
            "${bounds[index]}..${bounds[index + 1]}"
        }
        6 -> {
            val holder = captured as QueryHolder
            val text = input as String
            holder.query.value = text
            Unit
        }
        // Replaces the holder's list with the input; because the cast is unchecked, element types
        // are not verified here.
        7 -> {
            (captured as ListHolder).items = input as List<Nothing>
            Unit
        }
        // Caches the target's details when present, cancels any earlier watch job, and then either
        // reports a known start time or launches a search task.
        8 -> {
            val controller = captured as SportsWatchController
            val target = input as WatchTarget
            val key = target.event.key()
            val details = target.details
            if (details != null) {
                SportsDetailsCache.put(details)
            }

            val context = controller.context
            val container = controller.container
            // Cancelling first means a repeated request replaces the earlier search instead of
            // running alongside it.
            controller.watchJob?.cancel(null)
            // When the schedule already knows a start for this key, only a status with the
            // formatted start time is shown, and no search is launched.
            val start = container.sportsSchedule.findStart(key)
            if (start != null) {
                controller.showStatus(
                    context.getString(
                        R.string.sports_watch_matching_starts,
                        TimeFormatter.format(start.startTime, controller.formatOptions),
                    ),
                    false,
                )
            } else {
                // With no known start, a schedule match is looked up. When none exists, a finding
                // status is shown with true as its flag. The search task is launched in either
                // case and receives the match, which may be null.
                val match = container.sportsSchedule.findMatch(key)
                if (match == null) {
                    controller.showStatus(context.getString(R.string.sports_watch_finding), true)
                }
                // The job is stored so that the next call can cancel it.
                controller.watchJob = controller.scope.launch(
                    block = SportsWatchSearchTask(match, controller, key, false, null),
                )
            }

            Unit
        }
        // Copies the target's event into a SportsEventRecord and posts it as a pending open
        // request. A missing league becomes an empty string, and the start seconds are rendered
        // through Instant's ISO-8601 string form.
        9 -> {
            val screen = captured as SportsScreenState
            val target = input as WatchTarget
            val event = target.event
            val record = SportsEventRecord(
                event.id,
                event.sport,
                event.league ?: "",
                Instant.ofEpochSecond(event.startSeconds).toString(),
                event.title,
                event.homeTeam,
                event.awayTeam,
                null,
                event.homeBadge,
                event.awayBadge,
                event.status,
                null,
                event.venue,
                event.country,
                event.season,
                null,
                null,
                event.round,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                event.thumbnail,
                null,
                event.channels,
                null,
            )
            // Once posted, the pending request is kept only while the sports screen is showing;
            // otherwise it is cleared straight after being set, so nothing is left to open later.
            SportsOpenRequest.pending = PendingSportsOpen(record, target.details, target.event.sport, null)

            if (!screen.isShowing()) {
                SportsOpenRequest.pending = null
            }

            Unit
        }
        // Returns the key of the row at the index; each row is cast to RowItem, so a row of
        // another type throws.
        10 -> {
            val model = captured as PagedRowsModel
            val index = input as Int
            (model.rows()[index] as RowItem).key
        }
        // When a handle exists, its chosen callback runs before the choice is stored in its
        // selected value. A null handle makes this a no-op.
        11 -> {
            val handle = captured as ChoiceHandle?
            val choice = input as ScreenChoice
            if (handle != null) {
                (handle.onChosen as () -> Any?).invoke()
                (handle.selected as androidx.compose.runtime.d1<Any?>).value = choice
            }
            Unit
        }
        // Maps a key event to a reorder action, applies that action to the grid overlay, and
        // returns true when the event was consumed. Nothing is handled when there is no mode or
        // while input is locked.
        12 -> {
            val controller = captured as ReorderInputController
            val event = input as KeyEvent
            val grid = controller.grid
            var handled = false
            val mode = controller.mode
            if (mode != null && !controller.inputLocked()) {
                // Along with the key data, the mapper receives how long the event waited: current
                // uptime minus the event time, in milliseconds.
                val action = controller.keyMapper.map(
                    event.keyCode,
                    event.action,
                    event.repeatCount,
                    event.downTime,
                    SystemClock.uptimeMillis() - event.eventTime,
                )
                // PASS leaves the event unhandled so that it can reach other handlers.
                if (action != ReorderKeyAction.PASS) {
                    // While the mode is entering or exiting, every mapped action is swallowed.
                    // Only BACK during entering has an effect, which is to finish the controller.
                    if (mode != ReorderMode.ENTERING && mode != ReorderMode.EXITING) {
                        when (action.ordinal) {
                            // Ordinals 0 and 1 are consumed without any effect.
                            0, 1 -> Unit
                            // Ordinals 2 and 3 move focus by -1 and +1. A repeat count above zero
                            // marks a held key.
                            2 -> controller.moveFocus(
                                -1,
                                event.repeatCount > 0,
                            )
                            3 -> controller.moveFocus(
                                1,
                                event.repeatCount > 0,
                            )
                            4 -> {
                                // Paging steps one less than the visible row count, with a floor
                                // of one. Five visible rows step 4, while one visible row, or no
                                // layout, steps 1.
                                val page = (grid.layout?.visibleRowCount() ?: 1) - 1
                                controller.moveFocus(
                                    -(if (page < 1) 1 else page),
                                    event.repeatCount > 0,
                                )
                            }
                            5 -> {
                                val page = (grid.layout?.visibleRowCount() ?: 1) - 1
                                controller.moveFocus(
                                    if (page < 1) 1 else page,
                                    event.repeatCount > 0,
                                )
                            }
                            // With no active move, this lifts the focused row; otherwise it drops
                            // the active one. A missing overlay or an empty row list ends the
                            // branch without a refresh.
                            6 -> run select@{
                                val overlay = grid.overlay ?: return@select
                                val moves = overlay.moves
                                val rows = grid.layout?.rows()
                                if (rows == null || rows.rowCount() <= 0) {
                                    return@select
                                }
                                val active = overlay.activeMove()
                                if (active == null) {
                                    // Pick up the focused row and start carrying it.
                                    val index = overlay.focusIndex.coerceIn(0, rows.rowCount() - 1)
                                    val row = rows.get(index)
                                    if (row.content == null) {
                                        controller.status = ReorderStatus.ROWS_LOADING
                                    } else {
                                        controller.status = null
                                        controller.mode = ReorderMode.CARRYING
                                        // Each lift takes a fresh id from the controller's
                                        // counter. The new move is appended at the end, because
                                        // drop and cancel both remove the last entry of moves as
                                        // the active one.
                                        val moveId = controller.nextMoveId++
                                        val rowId = row.id
                                        grid.setOverlay(
                                            overlay.copy(
                                                focusIndex = index,
                                                moves = moves + RowMove(moveId, rowId, index, index, row, true, null),
                                            ),
                                        )
                                    }
                                } else {
                                    val toIndex = active.toIndex
                                    // A drop at the row's own starting index only discards the
                                    // move. Any other drop position is anchored by neighbouring
                                    // row ids for the save.
                                    if (toIndex != active.fromIndex) {
                                        // Collect up to two row ids on each side of the drop position.
                                        val above = ArrayList<String>(2)
                                        // Scanning stops at the first row whose id is unavailable,
                                        // so unloaded rows cut the neighbour list short. For a
                                        // drop at 5 with every id known, above holds rows 4 and 3
                                        // in that order and below holds rows 6 and 7.
                                        var i = toIndex - 1
                                        while (i >= 0 && above.size < 2) {
                                            val id = RowIds.idAt(rows, i) ?: break
                                            above.add(id)
                                            i--
                                        }
                                        val below = ArrayList<String>(2)
                                        i = toIndex + 1
                                        while (i < rows.rowCount() && below.size < 2) {
                                            val id = RowIds.idAt(rows, i) ?: break
                                            below.add(id)
                                            i++
                                        }
                                        // With no neighbour id on either side, the drop is refused
                                        // and the row stays carried, marked as loading.
                                        if (above.isEmpty() && below.isEmpty()) {
                                            controller.status = ReorderStatus.ROWS_LOADING
                                        } else {
                                            controller.mode = ReorderMode.BROWSING
                                            controller.status = null
                                            // The active move stays in the list, copied with
                                            // lifted set to false, so it remains as a completed
                                            // move.
                                            grid.setOverlay(
                                                overlay.copy(
                                                    moves = moves.dropLast(1) + active.copy(lifted = false),
                                                ),
                                            )
                                            val moveId = active.moveId
                                            val rowId = active.channelId
                                            // Above was gathered nearest-first and passes through
                                            // ReversedListView before the moved id and the below
                                            // ids are appended.
                                            val neighbours = ReversedListView(above) + active.channelId + below
                                            val store = controller.store
                                            if (store != null) {
                                                val scope = controller.scope
                                                if (scope != null) {
                                                    // The move id is registered as pending before both
                                                    // tasks start; one task saves the order and the
                                                    // other awaits that save. Without a store or a scope
                                                    // nothing is saved, yet the overlay already shows
                                                    // the drop.
                                                    controller.pendingSaves.add(moveId)
                                                    scope.launch(
                                                        block = SaveRowOrderTask(controller, moveId, store, neighbours, rowId, null),
                                                    )
                                                    scope.launch(
                                                        block = AwaitRowOrderSaveTask(controller, store, moveId, null),
                                                    )
                                                }
                                            }
                                        }
                                    } else {
                                        // Dropping a row where it was lifted removes the move
                                        // entirely, so no change remains to save.
                                        controller.mode = ReorderMode.BROWSING
                                        grid.setOverlay(overlay.copy(moves = moves.dropLast(1)))
                                    }
                                }

                                // Refreshes after both a lift and a drop, including the
                                // loading-status cases.
                                controller.refresh()
                            }
                            // With an active move, this removes it, returns focus to its starting
                            // index, and dispatches a lambda built from that index and the
                            // controller's animation flag. With no active move, the controller is
                            // closed.
                            7 -> run back@{
                                val overlay = grid.overlay ?: return@back
                                val active = overlay.activeMove()
                                if (active != null) {
                                    val fromIndex = active.fromIndex
                                    controller.mode = ReorderMode.BROWSING
                                    controller.status = null
                                    grid.setOverlay(
                                        overlay.copy(
                                            focusIndex = fromIndex,
                                            moves = overlay.moves.dropLast(1),
                                        ),
                                    )
                                    val animate = controller.animateScroll()
                                    grid.dispatch(IntFlagLambda(fromIndex, animate, 5))
                                    controller.refresh()
                                    return@back
                                }
                                controller.close()
                            }
                            else -> throw NoWhenBranchMatchedException()
                        }
                    } else if (mode == ReorderMode.ENTERING && action == ReorderKeyAction.BACK) {
                        controller.finish(null)
                    }
                    // Every action other than PASS is reported as handled, even when its branch
                    // changed nothing.
                    handled = true
                }
            }

            handled
        }
        // Returns the stream URL only when the captured item exists, has the requested id, and has
        // a type equal to "channel" ignoring case; otherwise returns null.
        13 -> {
            val item = captured as MediaItem?
            val id = input as String
            if (item != null && item.id == id && item.type.equals("channel", true)) item.streamUrl() else null
        }
        // Paints a translucent tint over the draw area, then repeats the bitmap in rows and
        // columns starting at the top-left corner.
        14 -> {
            val bitmap = captured as androidx.compose.ui.graphics.ImageBitmap
            val scope = input as u0.d
            // The tint colour's packed value is turned into a Color and given 10 percent alpha.
            scope.drawRect(
                androidx.compose.ui.graphics.Color(AppColors.backgroundTint().toULong()).copy(alpha = 0.1f),
            )

            // Tile the bitmap across the whole draw area.
            val tileWidth = bitmap.width.toFloat()
            val tileHeight = bitmap.height.toFloat()
            var y = 0.0f
            // Rows advance while y is below the height.
            while (y < scope.size.height) {
                var x = 0.0f
                while (x < scope.size.width) {
                    // With a 64 px tile and a 200 px width, tiles start at x = 0, 64, 128 and 192,
                    // so the last tile runs past the edge.
                    scope.drawImage(
                        bitmap,
                        androidx.compose.ui.geometry.Offset(x, y),
                    )
                    x += tileWidth
                }
                y += tileHeight
            }

            Unit
        }
        // Completes the guide multiview assignment for the pending action, with true as its flag.
        15 -> {
            val actions = captured as LiveLoadedRenderPickerActions
            val action = input as PendingAction
            actions.completeGuideMultiviewAssignment.assign(action, true)

            Unit
        }
        16 -> {
            val handler = captured as RemoteKeyHandler
            val command = input as RemoteCommand
            // Only the command's payload is sent, through the handler's session sender.
            handler.session.sender.send(command.payload)
            Unit
        }
        17 -> {
            val host = captured as SessionHost
            // The tracker is started before the host is handed to the shared helper.
            host.state.tracker.start()
            androidx.activity.compose.b_2(26, host)
        }
        18 -> {
            val playback = captured as LibVlcPlayback
            val layout = input as VLCVideoLayout?
            if (layout != null && RemoteViewRegistry.activeVlcLayout === layout) {
                RemoteViewRegistry.activeVlcLayout = null
            }

            // Detaching happens even when the layout is null.
            playback.detachLayout(layout)
            Unit
        }
        19 -> {
            val fade = captured as FadeAnimation
            val layer = input as androidx.compose.ui.graphics.GraphicsLayerScope
            // The layer alpha is read from the fade's current value on each call. ModulateAlpha
            // applies that alpha to each draw operation instead of through an offscreen buffer.
            layer.alpha = (fade.alpha.current() as Number).toFloat()
            layer.compositingStrategy = androidx.compose.ui.graphics.CompositingStrategy.ModulateAlpha
            Unit
        }
        // Lite mode, or a target that is an overlay, gets a plain crossfade. Every other target
        // fades and slides in horizontally while fading and sliding out. Lite mode uses its own
        // duration; otherwise the duration is 220 ms.
        20 -> {
            val performance = captured as PerformanceState
            val scope = input as androidx.compose.animation.AnimatedContentTransitionScope<*>
            val liteMode = performance.liteMode
            val duration = if (liteMode) performance.liteDurationMillis else 220
            if (!liteMode) {
                val target = scope.targetState as NavEntry?
                if (target == null || !target.isOverlay) {
                    val enter = androidx.compose.animation.fadeIn(
                        androidx.compose.animation.core.tween(duration),
                    ).plus(
                        androidx.compose.animation.slideInHorizontally(
                            androidx.compose.animation.core.tween(duration),
                            SlideOffsetLambda(1),
                        ),
                    )
                    val exit = androidx.compose.animation.fadeOut(
                        androidx.compose.animation.core.tween(duration),
                    )
                    val slideSpec = androidx.compose.animation.core.tween<androidx.compose.ui.unit.IntOffset>(duration)
                    val offset = SlideOffsetLambda(2)
                    val slideOut = androidx.compose.animation.slideOutHorizontally(slideSpec, offset)
                    val transform = enter.togetherWith(
                        exit.plus(slideOut),
                    )
                    // Using null as the size transform means content size changes are not
                    // animated.
                    return with(scope) { transform using null }
                }
            }
            val transform = androidx.compose.animation.fadeIn(
                androidx.compose.animation.core.tween(duration),
            ).togetherWith(
                androidx.compose.animation.fadeOut(
                    androidx.compose.animation.core.tween(duration),
                ),
            )
            with(scope) { transform using null }
        }
        21 -> {
            val holder = captured as FocusCallbackHolder
            (holder.onFocusChanged.value as (Any?) -> Any?).invoke(input)
            Unit
        }
        22 -> {
            val items = captured as androidx.paging.l0_2<*>
            val index = input as Int
            // Labels each index by whether an item is present there, so missing and present
            // entries get different labels.
            if (items.getOrNull(index) == null) "poster-placeholder" else "poster"
        }
        23 -> {
            val host = captured as PanelHost
            androidx.activity.compose.b_2(28, host)
        }
        24 -> {
            val host = captured as CountedHost
            // The count is incremented before the helper call and is not decremented anywhere in
            // this body.
            host.activeCount++
            androidx.activity.compose.b_2(29, host)
        }
        25 -> {
            val selection = captured as ChannelSelection
            val slot = input as Int
            // Only slots 0 to 3 are accepted, and any other number is ignored. The chosen slot
            // receives every currently selected channel id, and the other assignments are kept.
            // For example, slot 2 with channels [a, b] replaces only the index-2 assignment, with
            // ids [a, b].
            if (slot >= 0 && slot < 4) {
                val ids = selection.channels.value.map { it.id }
                val slots = selection.slots
                val updated = slots.value.map { assignment ->
                    if (assignment.index == slot) SlotAssignment(assignment.index, ids) else assignment
                }
                slots.value = updated
            }
            Unit
        }
        26 -> {
            val config = captured as ScreenConfig
            val view = input as PlayerView
            val key = config.playerKey
            val views = RemoteViewRegistry.playerViews
            // The registry entry is removed only when it still maps the key to this exact view, so
            // a newer view under the same key survives. The view is released either way.
            if (views[key] === view) {
                views.remove(key)
            }
            PlayerViews.release(view, true)
            Unit
        }
        27 -> {
            val device = captured as LightDevice
            val state = input as LightsUiState
            // Reducer that returns a copy of the lights state with the captured device selected.
            state.copy(selectedDevice = device)
        }
        28 -> {
            val track = captured as TrackInfo
            val state = input as PlaybackState
            // Reducer that stores a label derived from the captured track.
            state.copy(trackDescription = PlaybackLabels.describe(track))
        }
        else -> {
            val source = captured as PlaybackSource
            val state = input as PlaybackState
            state.copy(source = source)
        }
    }
}
