/*
 * Bundles many unrelated one-argument callbacks into one class: each instance is built with a case
 * number and up to two captured values, and every invoke call casts those values and its argument
 * to the types that case expects, then runs that case's body. The cases cover section-state
 * reducers, a token-budget check backed by memoised counts, recording-feed filters and builders,
 * navigation options, system sound-setting observation, focus and layout tracking, gradient
 * drawing, and text editing with undo. Some cases return further callback objects, and case 22
 * creates case 24 of this same class to do its drawing. A case number paired with captured values
 * of the wrong types fails with a ClassCastException at the first cast.
 */
package com.jalvarix.zeroandroid.data.sync

import android.content.ContentResolver
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import androidx.compose.animation.core.o0_2
import androidx.compose.runtime.d1
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.k0_2
import brushes.BrushFactory
import checks.Errors
import com.jalvarix.zeroandroid.LoaderLambda
import com.jalvarix.zeroandroid.ScreenImageLoaders
import com.jalvarix.zeroandroid.data.sources.ChatRequest
import com.jalvarix.zeroandroid.data.sources.RecordingItem
import com.jalvarix.zeroandroid.playback.PlaybackSession
import com.jalvarix.zeroandroid.playback.RecordingFilter
import com.jalvarix.zeroandroid.playback.recordingfeed.FeedItem
import com.jalvarix.zeroandroid.playback.recordingfeed.RecordingFeed
import com.jalvarix.zeroandroid.playback.recordingfeed.RecordingFeedState
import com.jalvarix.zeroandroid.playback.recordingfeed.RecordingMetadata
import com.jalvarix.zeroandroid.ui.PreviewSettings
import com.jalvarix.zeroandroid.ui.RailController
import com.jalvarix.zeroandroid.ui.RouteRules
import com.jalvarix.zeroandroid.ui.ScreenTracking
import com.jalvarix.zeroandroid.ui.SoundSettingObserver
import com.jalvarix.zeroandroid.ui.TrashSnackbar
import com.jalvarix.zeroandroid.ui.components.DrawLambdas
import com.jalvarix.zeroandroid.ui.components.FieldPositionTracker
import com.jalvarix.zeroandroid.ui.components.FocusedFieldState
import com.jalvarix.zeroandroid.ui.components.GradientColors
import com.jalvarix.zeroandroid.ui.components.SessionObserver
import com.jalvarix.zeroandroid.ui.components.TextMatcher
import com.jalvarix.zeroandroid.ui.components.TooltipState
import com.jalvarix.zeroandroid.ui.components.TooltipViewModel
import com.jalvarix.zeroandroid.ui.screens.ScreenHost
import db.TokenCache
import androidx.compose.ui.graphics.drawscope.DrawScope
import observers.LifecycleLambda
import prompt.PromptInputs
import rounding.Rounding
import textedit.EditBuffer
import textedit.TextEditState
import textlayout.TextMeasuring
import textlayout.TextRanges
import androidx.compose.ui.text.TextStyle
import undo.UndoBehavior
import v1.AnchorOffset
import androidx.compose.ui.graphics.g
import com.jalvarix.zeroandroid.ui.screens.m
import com.jalvarix.zeroandroid.ui.screens.n
import com.jalvarix.zeroandroid.ui.screens.r

/**
 * Several one-argument lambda bodies in one class; [caseId] selects the body and
 * [bound] and [other] hold the values each body captured.
 */
class SwitchLambda(
    val caseId: Int,
    val bound: Any?,
    val other: Any?,
) : (Any?) -> Any? {
    /**
     * Each case returns its own value, and cases that only act return Unit, so a caller must know
     * from caseId what result to expect; any caseId other than 0 to 28 runs the final else branch.
     */
    override operator fun invoke(p: Any?): Any? {
        return when (caseId) {
            0 -> {
                val filteredRecordings = bound as LinkedHashMap<*, *>
                val syncedRecordings = other as Set<SyncSection>
                val uo = p as UiState
                // CATEGORIES joins the visible ids only when there are filtered recordings and the
                // app state is active; otherwise visibleSectionIds is kept unchanged. Loaded ids
                // gain every synced section's id: with loaded ids A and synced sections B and C,
                // the new value contains A, B and C.
                val clearPlayerState = filteredRecordings.isNotEmpty() && uo.appState.active
                val appState = uo.appState
                val optimistic =
                    appState.loadedSectionIds + syncedRecordings.map { it.id }
                val visible = appState.visibleSectionIds
                val sectionData = MapMerging.merge(appState.sectionData, filteredRecordings)
                uo.copy(
                    appState = appState.copy(
                        visibleSectionIds =
                            if (clearPlayerState) {
                                visible + SyncSection.CATEGORIES.id
                            } else {
                                visible
                            },
                        loadedSectionIds = optimistic,
                        sectionData = sectionData,
                    ),
                )
            }

            // Whether the request stays within the token budget, reusing cached counts
            // while the request keeps the same model, prompt and settings.
            1 -> {
                val seg = bound as TokenCache
                val budgetMs = other as Int
                val entry = p as ChatRequest
                val budget = budgetMs
                val cost = seg.counter as TokenCounter
                val curEntry = seg.request as ChatRequest
                // The cached count seeds the running total. If it is null, or the model, system
                // prompt or settings differ from the cached request, the per-message caches are
                // not used and the else branch counts the whole prompt instead.
                val startMs = seg.tokenCount as Int?
                var fits = false
                if (startMs != null &&
                    entry.model == curEntry.model &&
                    entry.systemPrompt == curEntry.systemPrompt &&
                    entry.settings == curEntry.settings
                ) {
                    var total = startMs
                    for ((i, message) in entry.messages.withIndex()) {
                        var group = message
                        // One token is added between consecutive messages: a start of 50 plus
                        // three 10-token messages gives 50 + 10 + 1 + 10 + 1 + 10 = 82.
                        if (i > 0) total++
                        val isMultipart = group.isMultipart()
                        val attachments = group.attachments
                        val messageTokens: Int
                        if (isMultipart) {
                            if (attachments.isNotEmpty()) {
                                // Attachments are stripped so the cache key and count for the
                                // message body leave them out; each attachment is then counted and
                                // cached on its own below.
                                group = group.copy(attachments = emptyList())
                            }
                            val multipartCounts = seg.multipartCounts as HashMap<Any?, Any?>
                            var sum =
                                (multipartCounts.getOrPut(group) {
                                    cost.countTokens(TokenCounter.serialize(group))
                                } as Number).toInt()
                            for ((j, h) in attachments.withIndex()) {
                                // Attachments are also separated by one token each: a body of 20
                                // with attachments of 5 and 7 gives 20 + 5 + 1 + 7 = 33.
                                if (j > 0) sum++
                                val attachmentCounts = seg.attachmentCounts as HashMap<Any?, Any?>
                                sum +=
                                    (attachmentCounts.getOrPut(h) {
                                        cost.countTokens(PromptInputs.text(h))
                                    } as Number).toInt()
                            }
                            messageTokens = sum
                        } else {
                            // Plain messages are keyed by their text alone, so messages with equal
                            // text share one cached count whatever their other fields hold.
                            val textCounts = seg.textCounts as HashMap<Any?, Any?>
                            messageTokens =
                                (textCounts.getOrPut(group.text) {
                                    cost.countTokens(TokenCounter.serialize(group))
                                } as Number).toInt()
                        }
                        total += messageTokens
                    }
                    // The budget is inclusive, so a total exactly equal to it still fits.
                    if (total <= budget) {
                        fits = true
                    }
                } else {
                    // The full prompt is built with the cache's model string, and a null prompt
                    // counts as fitting.
                    val curStart = cost.buildPrompt(seg.model as String, entry)
                    if (curStart == null || cost.promptTokens(curStart) <= budget) {
                        fits = true
                    }
                }
                fits
            }

            2 -> {
                val fwd = bound as List<*>
                val old = other as Map<*, *>
                // Hands the state, the captured list and the captured map to SectionDataReducer
                // and returns its result unchanged.
                SectionDataReducer.apply(p as UiState, fwd, old)
            }

            3 -> {
                val resume = bound as RecordingFilter
                val pending = other as PlaybackSession
                val event = p as RecordingItem
                // An item passes only when the filter matches and the session has not yet played
                // its id; an item the filter rejects fails without playedIds being checked.
                if (resume.matches(event)) {
                    val currentRecordingId = event.id
                    !pending.playedIds.has(currentRecordingId)
                } else {
                    false
                }
            }

            4 -> {
                // The captured selection may be null. The copy takes the feed's current seek
                // position as its pending seek and keeps every other field.
                val selectedRecordingId = bound as Int?
                val queue = other as RecordingFeed
                (p as RecordingFeedState).copy(
                    selectedRecordingId = selectedRecordingId,
                    pendingSeekPositionMs = queue.seekPosition.current() as Long?,
                )
            }

            5 -> {
                val queue = bound as String
                val sync = other as RecordingMetadata
                val newRecordingId = p as Long
                // The id comes from the argument and the string from the capture, and every other
                // FeedItem field is copied from the metadata.
                FeedItem(
                    newRecordingId,
                    queue,
                    sync.title,
                    sync.startedAt,
                    sync.durationMs,
                    sync.deviceName,
                    sync.transcript,
                )
            }

            6 -> {
                val showMessages = bound as ScreenTracking
                val timestampFormat = other as androidx.navigation.NavHostController
                val player = p as k0_2
                // The route entry is reported as soon as this case runs, before the returned
                // object is built from the same tracking and the navigation controller.
                showMessages.tracker.onEnter(showMessages.route)
                val innerObserver = o0_2(11, showMessages, timestampFormat)
                innerObserver
            }

            7 -> {
                val vm = bound as PreviewSettings
                val onDismiss = other as () -> Any?
                val previewInfo = p as String
                // The active preview is cleared before onDismiss runs, so the callback already
                // sees no preview; the string argument takes no part.
                vm.activePreview.value = null
                onDismiss()
                Unit
            }

            8 -> {
                val showMessages = bound as ScreenHost
                val timestampFormat = other as RailController
                val player = p as k0_2
                val innerObserver = o0_2(16, showMessages, timestampFormat)
                innerObserver
            }

            9 -> {
                val onStopWithoutResume: androidx.navigation.NavController = bound as androidx.navigation.NavHostController
                val navAssetUuid = other as String
                val navigationEntry = p as androidx.navigation.NavOptionsBuilder
                navigationEntry.d = onStopWithoutResume.j().n0
                val popUpOptions = androidx.navigation.PopUpToBuilder()
                // RouteRules decides both the pop-up rule and state restoration from the captured
                // route and the fixed name "live", while flag b is always set to true.
                popUpOptions.a = RouteRules.popsInclusive(navAssetUuid, "live")
                navigationEntry.e = popUpOptions.a
                navigationEntry.b = true
                navigationEntry.c = RouteRules.restoresState(navAssetUuid, "live")
                Unit
            }

            10 -> {
                val assetUuid = bound as RailController

                val markHistoryRead = other as (Any?) -> Any?

                val previousAssetUuid = p as Long
                val cond1 = assetUuid.pendingTrash
                val snackbar = cond1.value as TrashSnackbar?

                if (snackbar != null && snackbar.id == previousAssetUuid) {
                    cond1.value = null
                    markHistoryRead(previousAssetUuid)
                }

                Unit
            }

            11 -> {
                val contentResolver = bound as ContentResolver
                val mutableState = other as d1<Boolean>
                val disposableEffectScope = p as k0_2
                // ContentObserver delivers onChange on the handler it is given, here the main
                // looper's, so later updates to the state arrive on the main thread.
                val handler = Handler(Looper.getMainLooper())
                val contentObserver = SoundSettingObserver(contentResolver, mutableState, handler)
                val systemSettingsUri =
                    Settings.System.getUriFor("sound_effects_enabled")
                var soundEnabled = false
                // The observer is registered before the setting is read, so a change made right
                // after the read is still observed.
                contentResolver.registerContentObserver(
                    systemSettingsUri, false, contentObserver,
                )
                try {
                    // A missing setting defaults to 1, and any non-zero value counts as enabled; a
                    // RuntimeException during the read also leaves sounds enabled.
                    if (Settings.System.getInt(contentResolver, "sound_effects_enabled", 1) != 0) {
                        soundEnabled = true
                    }
                } catch (e: RuntimeException) {
                    soundEnabled = true
                }
                mutableState.value = soundEnabled
                // The returned object holds the resolver and the observer registered above.
                o0_2(17, contentResolver, contentObserver)
            }

            12 -> {
                val imageSource = bound as coil3.ImageLoader
                val onScreen = other as coil3.ImageLoader
                val disposableEffectScope = p as k0_2
                // The shared loader list is changed only under ScreenImageLoaders.lock. Entries
                // chosen by LoaderLambda for this loader are removed before it is appended to the
                // end, and it is then stored in coil3.b0.a.
                synchronized(ScreenImageLoaders.lock) {
                    val imageLoaders = ScreenImageLoaders.loaders
                    imageLoaders.removeAll(LoaderLambda(imageSource, 0))
                    imageLoaders.add(imageSource)
                    coil3.b0.a.set(imageSource)
                    // The check is made at DEBUG level, though the message itself is logged at
                    // INFO.
                    if (Log.isLoggable("ZeroImages", Log.DEBUG)) {
                        Log.i("ZeroImages", "Screen loader in, screens up: ${imageLoaders.size}")
                    }
                }
                o0_2(18, onScreen, imageSource)
            }

            13 -> {
                val _search = bound as FocusedFieldState
                val newRecordingId = other as String
                val focusState = p as androidx.compose.ui.focus.FocusState
                // When a() is true this field's id is stored. Otherwise the stored id is cleared
                // only if it still equals this field's, so an id already written by another field
                // is kept.
                if (focusState.a()) {
                    _search.focusedId.value = newRecordingId
                } else if (_search.focusedId.value as String? == newRecordingId) {
                    _search.focusedId.value = null
                }
                Unit
            }

            14 -> {
                val brush = bound as androidx.compose.ui.graphics.Brush
                val vector = other as androidx.compose.ui.graphics.vector.VectorPainter
                val cacheScope = p as androidx.compose.ui.draw.CacheDrawScope
                // A fresh tint holder, starting at x_2.g, and a fresh integer holder are made for
                // each cache build and passed with the brush and painter to the draw callback.
                val tint = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
                tint.element = androidx.compose.ui.graphics.x_2.g
                val cache = kotlin.jvm.internal.Ref.IntRef()
                cacheScope.b(androidx.compose.animation.core.a_2(brush, tint, cache, vector, 19))
            }

            15 -> {
                val matcher = bound as TextMatcher
                val flag = other as kotlin.jvm.internal.Ref.BooleanRef
                // The flag's element is read on each call, so a change to the shared BooleanRef
                // after this lambda was built takes effect at once.
                matcher.matches(p as String, flag.element) as Boolean
            }

            16 -> {
                // Returns the measured width as a float: the size is a packed Long whose high 32
                // bits hold the width, so a 120 by 40 result gives 120f.
                val measurer = bound as TextMeasuring
                val style = other as TextStyle
                (TextMeasuring.measure(measurer, p as String, style, 0, false, 0, 0L, null, 1012).size shr 32)
                    .toInt().toFloat()
            }

            17 -> {
                val viewModel = bound as TooltipViewModel
                val tooltipStateManager = other as TooltipState
                val scope = p as k0_2
                // The returned callback holds the view model and the tooltip state.
                val callback = o0_2(19, viewModel, tooltipStateManager)
                callback
            }

            18 -> {
                val onFocusChanged = bound as FieldPositionTracker
                val fieldId = other as String
                val coordinates = p as androidx.compose.ui.layout.LayoutCoordinates
                val fieldRects = onFocusChanged.fields
                val request = onFocusChanged.version
                val root = onFocusChanged.rootCoordinates
                // This runs only when a root is set, root.j() and coordinates.j() are true, and
                // the field is already registered; bounds are taken relative to the root through
                // l.
                if (root != null && root.j() && fieldRects[fieldId] != null && coordinates.j()) {
                    val r = root.l(coordinates, false)
                    val entry = fieldRects[fieldId]
                    // Only a real change in bounds advances version, through i(h() + 1), and
                    // notifies the focused field's listener, so layouts with unchanged bounds
                    // cause no extra work.
                    if (entry != null && r != entry.bounds) {
                        entry.bounds = r
                        request.i(request.h() + 1)
                        if (fieldId == onFocusChanged.focusedFieldId) {
                            onFocusChanged.onFocusedFieldMoved(r)
                        }
                    }
                }
                Unit
            }

            19 -> {
                val value = bound as d1<Boolean>
                val animated = other as androidx.compose.runtime.MutableFloatState
                val targetValue = p as Float?
                value.value = targetValue != null
                val fraction = targetValue?.toFloat() ?: 0f
                (animated as androidx.compose.runtime.MutableFloatState).i(fraction)
                Unit
            }

            20 -> {
                val session = bound as SessionObserver
                val showSnackbar = other as d1<*>
                val scope = p as k0_2
                val callback = o0_2(21, session, showSnackbar)
                callback
            }

            21 -> {
                val arg = bound as androidx.lifecycle.LifecycleOwner
                val self = other as SessionObserver
                val scope = p as k0_2
                // The observer is added through the owner's g() as soon as this case runs, and the
                // returned callback holds both the owner and that observer.
                val observer = LifecycleLambda(3, self)
                arg.g().a(observer)
                val callback = o0_2(22, arg, observer)
                callback
            }

            // Vertical gradient: outer colour along the top edge (one density unit deep) and the
            // bottom edge (two), each at most half the height, inner colours in between.
            22 -> {
                val shape = bound as androidx.compose.ui.graphics.Shape
                val bgStroke = other as GradientColors
                val cacheScope = p as androidx.compose.ui.draw.CacheDrawScope
                val result =
                    if (Float.fromBits((cacheScope.a.f() and 0xffffffffL).toInt()) <= 0f) {
                        cacheScope.b(DrawLambdas(2))
                    } else {
                        val outline = shape.a(cacheScope.a.f(), cacheScope.a.layoutDirection, cacheScope)
                        // edge is a() divided by the height, capped at 0.5; inner is 1 minus 2·a()
                        // divided by the height, kept only if at least 0.5. With a() = 2 and
                        // height 40, edge is 0.05 and inner 0.9. With height 3, edge caps at 0.5
                        // and inner stays 0.5, so the middle band vanishes.
                        var edge = cacheScope.a() * 1 / Float.fromBits((cacheScope.a.f() and 0xffffffffL).toInt())
                        var inner = 0.5f
                        if (edge > 0.5f) {
                            edge = 0.5f
                        }
                        val two = 2f
                        val innerCandidate =
                            1f - cacheScope.a() * two / Float.fromBits((0xffffffffL and cacheScope.a.f()).toInt())
                        if (!(innerCandidate < 0.5f)) {
                            inner = innerCandidate
                        }
                        // Stop pairs that share a position give hard colour steps instead of
                        // blends.
                        val stops = arrayOf(
                            Pair(0f, androidx.compose.ui.graphics.x_2(bgStroke.outerTop)),
                            Pair(edge, androidx.compose.ui.graphics.x_2(bgStroke.outerTop)),
                            Pair(edge, androidx.compose.ui.graphics.x_2(bgStroke.innerTop)),
                            Pair(inner, androidx.compose.ui.graphics.x_2(bgStroke.innerBottom)),
                            Pair(inner, androidx.compose.ui.graphics.x_2(bgStroke.outerBottom)),
                            Pair(1f, androidx.compose.ui.graphics.x_2(bgStroke.outerBottom)),
                        )
                        val brush = BrushFactory.verticalGradient(stops, 0f, 0f, 14)
                        // The outline and brush are computed once per cache build, and each draw
                        // then goes through case 24.
                        cacheScope.b(SwitchLambda(24, outline, brush))
                    }
                result
            }

            23 -> {
                val tilt = bound as androidx.compose.runtime.State<*>
                val cameraPositionInfo = other as AnchorOffset?
                val value = p as androidx.compose.ui.graphics.GraphicsLayerScope
                value.m((tilt.value as Number).toFloat())
                value.n((tilt.value as Number).toFloat())
                // This runs only with an anchor offset and a positive width in u0's high 32 bits,
                // which also keeps the division from being by zero; the offset's value is scaled
                // by v0.a() over that width and passed with 0.5f through e0.h.
                if (cameraPositionInfo != null && Float.fromBits((value.u0 shr 32).toInt()) > 0f) {
                    val locationLookup = cameraPositionInfo.value
                    value.r(
                        androidx.compose.ui.graphics.e0.h(
                            value.v0.a() * locationLookup / Float.fromBits((value.u0 shr 32).toInt()),
                            0.5f,
                        ),
                    )
                }
                Unit
            }

            24 -> {
                val outline = bound as androidx.compose.ui.graphics.Outline
                val brush = other as androidx.compose.ui.graphics.Brush
                // Fills the precomputed outline with the brush on every draw, without recomputing
                // either.
                androidx.compose.ui.graphics.e0.l(p as DrawScope, outline, brush, 0f, null, 60)
                Unit
            }

            25 -> {
                val onChange = bound as String
                val lowerCase = other as () -> Any?
                val focusProperties = p as androidx.compose.ui.semantics.SemanticsPropertyReceiver
                // The captured string goes to both g and b, and the no-argument callback is
                // wrapped before b receives it.
                androidx.compose.ui.semantics.b0.k(focusProperties, 0)
                androidx.compose.ui.semantics.b0.g(focusProperties, onChange)
                androidx.compose.ui.semantics.b0.b(
                    focusProperties, onChange,
                    androidx.compose.material3.k1_2(
                        3,
                        lowerCase,
                    ),
                )
                Unit
            }

            26 -> {
                val composeVm = bound as TextEditState
                val textChangeCallback = other as (Any?) -> Any?
                val value = p as String
                // The editing flag is read between u_2.h and u_2.k on the current thread's
                // snapshot, and k runs in finally so that snapshot's state is restored even if the
                // read throws.
                val currentThreadSnapshot = androidx.compose.runtime.snapshots.u_2.e()
                val parentObserver =
                    if (currentThreadSnapshot != null) {
                        currentThreadSnapshot.e()
                    } else {
                        null
                    }
                val buffer =
                    androidx.compose.runtime.snapshots.u_2.h(currentThreadSnapshot)
                val current: Boolean
                try {
                    current = composeVm.editing.value as Boolean
                } finally {
                    androidx.compose.runtime.snapshots.u_2.k(currentThreadSnapshot, buffer, parentObserver)
                }
                // A nested or concurrent edit is rejected before anything changes; once editing is
                // set, the finally below always clears it, so a throwing callback cannot leave the
                // field stuck mid-edit.
                if (current) {
                    Errors.illegalState("TextFieldState does not support concurrent or nested editing.")
                }
                composeVm.setEditing(true)
                val mutable = EditBuffer(composeVm.currentText(), null, null, 14)
                try {
                    val length = mutable.text.length
                    // The whole current text is replaced with what the callback returns for the
                    // new string, so the callback can transform the input before it is applied.
                    mutable.replace(textChangeCallback(value) as CharSequence, 0, length)
                    val changes =
                        mutable.changes().ranges.c > 0
                    val text = !TextRanges.equal(
                        mutable.selection,
                        composeVm.value.selection,
                    )
                    if (changes) {
                        // Undo entries are never merged with neighbouring ones, so each changing
                        // call forms its own undo step.
                        composeVm.recordUndo(
                            composeVm.currentText(),
                            EditBuffer.toValue(mutable, 0L, null, 15),
                            mutable.changes(),
                            UndoBehavior.NeverMerge,
                        )
                    }
                    composeVm.commit(mutable, changes, text)
                } finally {
                    composeVm.setEditing(false)
                }
                Unit
            }

            27 -> {
                val widthState = bound as androidx.compose.runtime.MutableIntState
                val otherValueAnimatable = other as androidx.compose.runtime.MutableIntState?
                val position = (p as androidx.compose.ui.layout.LayoutCoordinates).L(0L)
                // The low 32 bits of the packed position go to widthState, with negative results
                // clamped to 0; the high 32 bits go unclamped to the optional second state, which
                // is skipped when null.
                val rounded = Rounding.round(Float.fromBits((0xffffffffL and position).toInt()))
                val width = if (rounded < 0) 0 else rounded
                (widthState as MutableIntState).i(width)
                if (otherValueAnimatable != null) {
                    val height = Rounding.round(Float.fromBits((position shr 32).toInt()))
                    (otherValueAnimatable as MutableIntState).i(height)
                }
                Unit
            }

            28 -> {
                val cache = bound as TokenCache
                val payload = other
                val scope = p as k0_2
                // Returns a callback that holds the token cache and the captured value unchanged.
                o0_2(23, cache, payload)
            }

            else -> {
                val onFocusLost = bound as (Any?) -> Any?
                val items = other as ArrayList<*>
                // When a() is false, the callback receives a g_2 built from the captured list;
                // otherwise nothing happens.
                if (!(p as androidx.compose.ui.focus.FocusState).a()) {
                    onFocusLost(androidx.compose.foundation.text.g_2(9, items))
                }
                Unit
            }
        }
    }
}
