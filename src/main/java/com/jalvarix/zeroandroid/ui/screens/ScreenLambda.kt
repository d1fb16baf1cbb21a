/*
 * One function class holds thirty small screen callbacks. invoke switches on the kind fixed at
 * construction, casts the two captured values and the argument to the types that branch expects,
 * and runs one body. Bodies write into shared MutableState or holder fields passed in as captures,
 * call captured callbacks and services, or return further callback objects such as EffectLambda,
 * DialogEffectLambda or EmptyEffectLambda built from the same captures. Kinds 0 to 28 have their
 * own branches, and every other kind falls to the last branch. Callers must pair each kind with
 * captures and arguments of exactly the types its branch casts to.
 */
package com.jalvarix.zeroandroid.ui.screens

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import androidx.compose.runtime.MutableState
import androidx.media3.ui.PlayerView
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.MainActivity
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.entitlements.EntitlementStore
import com.jalvarix.zeroandroid.data.network.NetworkSettings
import com.jalvarix.zeroandroid.data.profiles.Profile
import com.jalvarix.zeroandroid.data.profiles.ProfileSettings
import com.jalvarix.zeroandroid.data.sports.SportsCard
import com.jalvarix.zeroandroid.data.sports.SportsCardType
import com.jalvarix.zeroandroid.data.sports.SportsFeed
import com.jalvarix.zeroandroid.playback.PlaybackController
import com.jalvarix.zeroandroid.ui.components.ListItemLambda
import com.jalvarix.zeroandroid.ui.components.PlayerViewBinding
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.videolan.libvlc.util.VLCVideoLayout
import androidx.compose.foundation.lazy.r
import androidx.compose.ui.focus.b
import androidx.compose.ui.focus.c
import androidx.compose.ui.focus.d
import androidx.compose.ui.focus.g
import androidx.compose.ui.focus.i
import androidx.paging.compose.d
import v1.T
import v1.a

/**
 * Single-argument callback shared by several screens; [kind] selects which body runs
 * and [first] / [second] carry the values it captured.
 */
class ScreenLambda(val kind: Int, val first: Any?, val second: Any?) :
    (Any?) -> Any? {
    /**
     * The casts are redone on every call, so a kind built with mismatched captures fails only when
     * it is first invoked. Kinds 1, 3, 10, 22 and 25 return computed values. Kinds 5, 9, 12, 21
     * and 26 return new callback objects. All other kinds return Unit.
     */
    override fun invoke(arg: Any?): Any? {
        // kind never changes after construction, so a given instance runs the same branch on every
        // call.
        when (kind) {
            0 -> {
                val state = first as ArtworkLoadState
                val query = second as String
                // The argument is ignored; only the captured string is stored.
                state.loadedSource.value = query
                return Unit
            }

            1 -> {
                val pagingItems = first as androidx.paging.compose.LazyPagingItems<*>
                val entry = second as PagedListConfig
                val index = arg as Int
                // A negative index skips the lookup, and runCatching turns any exception from
                // get(index) into null, so both cases reach the placeholder key.
                val page = if (index >= 0) runCatching { pagingItems.d().get(index) }.getOrNull() else null
                // A missing item or a null itemKey gives the fallback. For example, index 7 with
                // nothing loaded yields "search-placeholder-7".
                return page?.let { entry.itemKey(it) as String? } ?: "search-placeholder-$index"
            }

            2 -> {
                val update = first as (Any?) -> Any?
                val slider = second as v1.c_2
                val drag = arg as androidx.compose.ui.unit.IntSize
                // The lower 32 bits of the packed value hold the second dimension.
                val next = slider.T((drag.a and 0xFFFFFFFFL).toInt())
                update(androidx.compose.ui.unit.Dp(next))
                return Unit
            }

            3 -> {
                val items = first as androidx.paging.l0_2<*>
                val entry = second as PagedListConfig
                val position = arg as Int
                // Here a null key still prints as "item:null", unlike kind 1. A null entry gives,
                // for example, "placeholder:4" for position 4.
                val linear = items.getOrNull(position)
                return linear?.let { "item:${entry.itemKey(it)}" } ?: "placeholder:$position"
            }

            4 -> {
                val slider = first as v1.c_2
                val positionMs = second as MutableState<Any?>
                val drag = arg as androidx.compose.ui.unit.IntSize
                // Uses the same low-half extraction as kind 2, but writes the Dp result straight
                // into the captured state instead of passing it to a callback.
                positionMs.value = androidx.compose.ui.unit.Dp(slider.T((drag.a and 0xFFFFFFFFL).toInt()))
                return Unit
            }

            5 -> {
                val controller = first as PlayerStateHolder
                val positionMs = second as MutableState<Any?>
                // The argument is ignored. Nothing acts here; the branch returns a new
                // EffectLambda of kind 8 over the same holder and state.
                return EffectLambda(8, controller, positionMs)
            }

            6 -> {
                val controller = first as PlayerStateHolder
                val control = second as (Any?) -> Any?
                val focused = arg as Boolean
                // Gaining focus switches the panel to PLAYLIST. Losing focus leaves the panel
                // alone but still clears playlistFocused and forwards false to the callback.
                if (focused) controller.activePanel.value = PlayerPanel.PLAYLIST
                controller.playlistFocused = focused
                control(focused)
                return Unit
            }

            7 -> {
                val model = first as AssetPickerModel
                val ready = second as MutableState<Any?>
                val assetKey = (arg as h7.r1_2).a
                // The picker is hidden before the job starts. ready is set to true right after
                // launch returns, without waiting for the selection job to finish.
                model.pickerVisible.value = false
                model.scope.launch(block = AssetSelectJob(model, assetKey, null))
                ready.value = true
                return Unit
            }

            8 -> {
                val source = first as h7.x0_2
                val settings = second as () -> Any?
                val description = arg as androidx.compose.ui.semantics.SemanticsPropertyReceiver
                // Text from the captured source is paired with an EpgLayout of kind 15 that wraps
                // the captured settings callback.
                androidx.compose.ui.semantics.b0.k(description, 0)
                val text = source.e
                val progress = EpgLayout(15, settings)
                androidx.compose.ui.semantics.b0.b(description, text, progress)
                return Unit
            }

            9 -> {
                val profile = first as h7.x0_2
                val locale = second as PlaybackController
                // The argument is ignored; the branch returns an EffectLambda of kind 10 over both
                // captures.
                return EffectLambda(10, profile, locale)
            }

            10 -> {
                val settings = first as NetworkSettings
                val flag = second as () -> Any?
                val value = arg as ProxyFormValues
                // runCatching stops any exception from setProxySettings escaping and turns the
                // outcome into the returned Boolean.
                val result = runCatching {
                    settings.setProxySettings(
                        value.host,
                        value.port,
                        value.username,
                        value.password,
                        value.enabled,
                        value.type
                    )
                }
                val success = !result.isFailure
                // The captured callback runs only after a successful save. A failed save returns
                // false and leaves the callback uncalled.
                if (success) flag()
                return success
            }

            11 -> {
                val screen = first as Resources
                val listener = second as (Any?, Any?, Any?) -> Any?
                val event = arg as PlaybackEventReporter
                // Title, message and detail are built from the resources and the event, then
                // passed to the listener in that order.
                val start = FocusDecisions.describe(screen, event)
                listener(start.title, start.message, start.detail)
                return Unit
            }

            12 -> {
                val profileState = first as RemoteState
                val setter = second as RemoteDisplay
                // The display is published into the shared state before the branch returns an
                // EffectLambda of kind 13 built from the display and the state.
                profileState.displayState.value = setter
                return EffectLambda(13, setter, profileState)
            }

            13 -> {
                val view = first as PlayerViewHolder
                val app = second as AppContainer
                val video = arg as VLCVideoLayout
                // The holder is unbound only if it still holds this same layout, so a different
                // layout already bound stays bound. The player detaches the given layout either
                // way.
                if (view.vlcLayout == video) view.bindVlcLayout(null)
                app.vlcPlayer.detachLayout(video)
                return Unit
            }

            14 -> {
                val viewRef = first as PlayerViewHolder
                val player = second as Array<PlayerViewBinding?>
                val video = arg as PlayerView
                // The slot-0 binding is released and the view unbound only while the holder still
                // points at this view. The one-element array lets the binding be cleared by
                // reference.
                if (viewRef.playerView == video) {
                    player[0]?.release()
                    player[0] = null
                    viewRef.bindPlayerView(null)
                }
                return Unit
            }

            15 -> {
                val controller = first as FocusNeighbors
                val snapshots = second as List<androidx.compose.ui.focus.b0>
                val savedState = arg as androidx.compose.ui.focus.FocusProperties
                // Each neighbor index is converted to Int and looked up in snapshots; a null or
                // out-of-range index falls back to b0.c. Example: up = 2 with three snapshots
                // picks snapshots[2], while up = 3 falls back.
                savedState.d(controller.up?.toInt()?.let {
                    snapshots.getOrNull(it)
                } ?: androidx.compose.ui.focus.b0.c)
                savedState.g(controller.down?.toInt()?.let {
                    snapshots.getOrNull(it)
                } ?: androidx.compose.ui.focus.b0.c)
                savedState.i(controller.left?.toInt()?.let {
                    snapshots.getOrNull(it)
                } ?: androidx.compose.ui.focus.b0.c)
                savedState.b(controller.right?.toInt()?.let {
                    snapshots.getOrNull(it)
                } ?: androidx.compose.ui.focus.b0.c)
                return Unit
            }

            16 -> {
                val prompt = first as () -> Any?
                val intents = second as PlayerActionHandlers
                val type = arg as PlayerAction
                // Dispatch uses the enum ordinal, so reordering PlayerAction's constants changes
                // which action reaches the prompt or the tracks, info and options handlers. Every
                // other action goes to onAction.
                when (type.ordinal) {
                    12 -> {
                        prompt()
                        return Unit
                    }

                    13 -> {
                        intents.onShowTracks()
                        return Unit
                    }

                    14 -> {
                        intents.onShowInfo()
                        return Unit
                    }

                    15 -> {
                        intents.onShowOptions()
                        return Unit
                    }

                    else -> {
                        intents.onAction(type)
                        return Unit
                    }
                }
            }

            17 -> {
                val system = first as FocusHost
                val hint = second as MutableState<Any?>
                val focusState = arg as androidx.compose.ui.focus.FocusState
                // trackFocus with the hint state runs before applyFocus with the host's
                // requesters.
                EntitlementStore.trackFocus(focusState, hint)
                EntitlementStore.applyFocus(focusState, system.requesters)
                return Unit
            }

            18 -> {
                val locator = first as Context
                val shownPosition = second as String
                val receiver = arg as androidx.compose.ui.semantics.SemanticsPropertyReceiver
                // Joins the localized timeline label and the shown position with periods. For
                // example, "Timeline" and "12:30" give "Timeline. 12:30.".
                androidx.compose.ui.semantics.b0.g(
                    receiver,
                    "${locator.getString(R.string.audit_ui_player_timeline_label)}. $shownPosition."
                )
                return Unit
            }

            19 -> {
                val action = first as (Any?) -> Any?
                val visibleItem = second as PlayerAction
                val state = arg as Boolean
                // Only a true argument runs the action with the captured item; false does nothing.
                if (state) action(visibleItem)
                return Unit
            }

            20 -> {
                val currentRoute = first as PlayerSection
                val spotlight = second as PlayerSection
                val focus = arg as androidx.compose.ui.focus.FocusProperties
                // The two checks are independent. A section that is both the spotlight and
                // SETTINGS gets both properties set to b0.c.
                if (currentRoute == spotlight) focus.i(androidx.compose.ui.focus.b0.c)
                if (currentRoute == PlayerSection.SETTINGS) focus.b(androidx.compose.ui.focus.b0.c)
                return Unit
            }

            21 -> {
                val view = first as PlayerHost
                val dialog = second as MutableState<Any?>
                // If the host view's context does not lead to a MainActivity, no interceptor is
                // installed and an EmptyEffectLambda of kind 10 is returned.
                val context: Activity? = findActivity(view.hostView.context)
                val current = context as? MainActivity
                if (current == null) {
                    return EmptyEffectLambda(10)
                }
                val haptics = StateCallbackLambda(dialog, 13)
                // Installs a StateCallbackLambda of kind 13 over the dialog state as the key
                // interceptor. The returned EffectLambda of kind 12 holds the activity and that
                // same interceptor.
                current.keyInterceptor = haptics
                return EffectLambda(12, current, haptics)
            }

            22 -> {
                val feed = first as SportsFeed
                val intents = second as SportsFilter
                val item = arg as SportsCard
                val eventId = item.event.id
                // A card passes only if its event is neither dismissed nor removed. SCORE_CHASER
                // cards also need the filter's scoreChaserEnabled; other card types skip that
                // check.
                if (eventId in feed.dismissedIds) return false
                // Only the removedIds lookup holds that set's monitor; dismissedIds is read
                // without a lock.
                return synchronized(feed.removedIds) { eventId !in feed.removedIds } &&
                    (item.type != SportsCardType.SCORE_CHASER || intents.scoreChaserEnabled())
            }

            23 -> {
                val map = first as ListSection
                val palette = second as LinkedHashMap<*, *>
                val frame = arg as androidx.compose.foundation.lazy.LazyListScope
                // Registers one lazy-list entry per section item. Keys come from ListItemLambda
                // kind 18 wrapping an ItemKeyLambda of kind 28, content types from kind 19, and
                // rows from a ListRowLambda over the items, the palette and the section.
                val entries = map.items
                val itemKey = ItemKeyLambda(28)
                val size = entries.size
                val keyFactory = ListItemLambda(itemKey, entries, 18)
                val contentType = ListItemLambda(entries, 19)
                val row = ListRowLambda(entries, palette, map, 0)
                frame.r(size, keyFactory, contentType, o0.d(row, true, 2039820996))
                return Unit
            }

            24 -> {
                val reveal = first as androidx.compose.ui.focus.b0
                val selected = second as androidx.compose.ui.focus.b0
                val saved = arg as androidx.compose.ui.focus.FocusProperties
                // Uses the same two setters that kind 15 feeds from its up and down indices.
                saved.d(reveal)
                saved.g(selected)
                return Unit
            }

            25 -> {
                val service = first as Resources
                val items = second as List<*>
                // The list's size is passed as the count, so an empty list passes 0.
                return TextFormats.formatList(service, items, arg as String, items.size)
            }

            26 -> {
                // First hands a DialogCallbackLambda of kind 17 to the dialog's onRegisterHandler,
                // cast to a one-argument function. Then it returns a DialogEffectLambda of kind 9.
                val dialog = first as DialogHost
                val highlight = second as MutableState<Any?>
                (dialog.onRegisterHandler as (Any?) -> Any?)(DialogCallbackLambda(17, dialog, highlight))
                return DialogEffectLambda(9, dialog)
            }

            27 -> {
                val chooser = first as SingleProfileChoice
                val dialog = second as MutableState<Any?>
                val choice = arg as Profile
                val current = chooser.profile
                // A primary profile takes the first slot: the current one if it is primary,
                // otherwise the chosen one if that is primary. If neither is primary, the result
                // is a ProfilePairChoice, which kind 28 resolves.
                dialog.value =
                    if (current.isPrimary()) ResolvedProfileChoice(choice, current) else if (choice.isPrimary()) ResolvedProfileChoice(current, choice) else ProfilePairChoice(
                        current,
                        choice
                    )
                return Unit
            }

            28 -> {
                val prompt = first as ProfilePairChoice
                val state = second as MutableState<Any?>
                val aria = arg as Profile
                val active = prompt.first
                // The picked profile always takes the second slot. Example: for pair (A, B),
                // picking A gives (B, A), picking B gives (A, B), and picking C gives (A, C).
                state.value = ResolvedProfileChoice(if (aria.id == active.id) prompt.second else active, aria)
                return Unit
            }

            else -> {
                // Every unmatched kind, such as 29 or any negative value, lands here. The branch
                // returns as soon as BrandingToggleJob is launched, without waiting for it.
                val onDispose = first as CoroutineScope
                val controller = second as ProfileSettings
                val observeActiveProfileForBranding = arg as Boolean
                onDispose.launch(block = BrandingToggleJob(
                    controller,
                    observeActiveProfileForBranding,
                    null
                ))
                return Unit
            }
        }
    }
}
