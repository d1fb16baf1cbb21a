package com.jalvarix.zeroandroid.ui.screens

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import multiview.ChannelSelection
import multiview.SelectedChannel
import multiview.SlotAssignment
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.util.VLCVideoLayout

/** A multiview slot as the picker shows it: its index and the channel it plays, if any. */
data class MultiviewSlotUi(val index: Int, val channelId: String?, val channelName: String?)

/** A playlist as a live picker lists it. */
data class PlaylistPickerSlotUi(val sourceId: String, val name: String)

/** A live channel as a picker names it. */
data class LiveChannelUi(val id: String, val name: String)

/**
 * Multiview on the live screen: the guide's green key opens the slot picker for the focused
 * channel; OK on a slot puts the channel there (LambdaDispatcher kind 25), OK on the last line shows
 * the slots that hold a channel side by side, each playing on its own LibVLC player. There, OK on a
 * slot goes back to the guide to replace it: OK on a guide cell puts that channel in the slot
 * (LambdaDispatcher kind 15) and the slots show again.
 */
class LiveMultiview(private val container: AppContainer, private val scope: CoroutineScope) {
    private val picked = MutableStateFlow<List<SelectedChannel>>(emptyList())
    val selection = ChannelSelection(picked, MutableStateFlow(List(SLOTS) { SlotAssignment(it, emptyList()) }))
    /** The placed channels' names, by the key the live pickers give a channel (ValueMapper kind 3: its id). */
    private val names = mutableMapOf<String, String>()
    private val channelKey = ValueMapper(3)
    /** The channel the picker places; null while the picker is closed. */
    var current by mutableStateOf<LiveChannelUi?>(null)
        private set
    /** The picker's focused line: a slot (0 to 3), or [SLOTS] for "watch". */
    var focus by mutableIntStateOf(0)
        private set
    var showing by mutableStateOf(false)
        private set
    /** The slot shown focused in multiview. */
    var slotFocus by mutableIntStateOf(0)
        private set
    /** The slot that the guide's next OK replaces; null when none waits. */
    var pendingReplace by mutableStateOf<Int?>(null)
        private set
    private val pickerActions = LiveLoadedRenderPickerActions(
        MultiviewAssignment { action, fromGuide ->
            picked.value = listOf(SelectedChannel(action.channelId, names[action.channelId].orEmpty()))
            LambdaDispatcher(25, selection).invoke(action.slot)
            slots = selection.slots.value
            pendingReplace = null
            showing = fromGuide
        },
    )
    private var slots by mutableStateOf(selection.slots.value)

    fun open(channel: LiveChannelUi) {
        current = channel
        focus = 0
    }

    fun slotUis(): List<MultiviewSlotUi> = slots.map { slot ->
        val id = slot.channelIds.firstOrNull()
        MultiviewSlotUi(slot.index, id, id?.let(names::get))
    }

    /** The picker's state; the live screen has no playlist picker, so that part stays empty. */
    fun renderState(legend: State<ChannelReorderLegendState?>) = LivePickerRenderState(
        false, emptyList(), null, current, slotUis(),
        pendingReplace, legend,
    )

    /**
     * Keys while the picker or the slots show: up / down (in multiview left / right too) move, OK
     * places, shows or picks the slot to replace, BACK closes. While a slot waits for its channel,
     * OK on the guide's [focused] channel fills it and BACK goes back to multiview; the guide takes
     * the other keys.
     */
    fun onKey(key: android.view.KeyEvent, focused: () -> LiveChannelUi?): Boolean {
        val replace = pendingReplace
        if (replace != null && current == null && !showing) {
            if (key.action != android.view.KeyEvent.ACTION_DOWN || key.repeatCount > 0) return false
            if (key.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                pendingReplace = null
                showing = true
                return true
            }
            if (!isSelectKey(key)) return false
            val channel = focused() ?: return true
            names[channelKey(channel) as String] = channel.name
            LambdaDispatcher(15, pickerActions).invoke(PendingAction(channel.id, replace))
            return true
        }
        if (current == null && !showing) return false
        if (key.action != android.view.KeyEvent.ACTION_DOWN) return true
        val filled = slots.count { it.channelIds.isNotEmpty() }
        when {
            key.keyCode == android.view.KeyEvent.KEYCODE_BACK -> if (showing) showing = false else current = null
            showing -> when {
                isLeftKey(key) || isUpKey(key) -> slotFocus = (slotFocus - if (isUpKey(key)) 2 else 1).coerceAtLeast(0)
                isRightKey(key) || isDownKey(key) -> slotFocus = (slotFocus + if (isDownKey(key)) 2 else 1).coerceAtMost(filled - 1)
                isSelectKey(key) && key.repeatCount == 0 -> {
                    pendingReplace = slots.filter { it.channelIds.isNotEmpty() }[slotFocus].index
                    showing = false
                }
            }
            isUpKey(key) -> focus = (focus - 1).coerceAtLeast(0)
            isDownKey(key) -> focus = (focus + 1).coerceAtMost(SLOTS)
            isSelectKey(key) && key.repeatCount == 0 -> if (focus < SLOTS) place(focus) else if (slots.any { it.channelIds.isNotEmpty() }) {
                current = null
                slotFocus = 0
                showing = true
            }
        }
        return true
    }

    private fun place(slot: Int) {
        val channel = current ?: return
        names[channelKey(channel) as String] = channel.name
        picked.value = listOf(SelectedChannel(channel.id, channel.name))
        LambdaDispatcher(25, selection).invoke(slot)
        slots = selection.slots.value
        focus = SLOTS
    }

    /** Starts the channel [channelId] on [player] once its stream address is read. */
    fun play(player: MediaPlayer, libVlc: LibVLC, channelId: String) = scope.launch {
        val url = container.channelDao.firstChannel(channelId)?.url ?: return@launch
        if (player.isReleased) return@launch
        val media = Media(libVlc, Uri.parse(url))
        player.play(media)
        media.release()
    }

    companion object {
        const val SLOTS = 4
    }
}

/**
 * The slot picker: the channel it places, the four slots, and the line that shows them; while a
 * slot waits for a channel from the guide, a line that says so.
 */
@Composable
fun MultiviewPicker(state: LivePickerRenderState, focus: Int, modifier: Modifier) {
    val replace = state.multiviewPendingReplaceSlotIndex
    val channel = state.multiviewCurrentChannel
    if (channel == null) {
        if (replace != null) {
            Text(
                stringResource(R.string.live_multiview_replace, replace + 1), color = Color.White, fontSize = 16.sp,
                modifier = modifier.background(Color(0xFF10141C), RoundedCornerShape(8.dp)).padding(12.dp),
            )
        }
        return
    }
    Column(modifier.width(360.dp).background(Color(0xFF10141C), RoundedCornerShape(8.dp)).padding(12.dp)) {
        Text(stringResource(R.string.live_multiview_title, channel.name), color = Color(0xFFB8C4D6), fontSize = 15.sp, modifier = Modifier.padding(bottom = 6.dp))
        val lines = state.multiviewSlots.map { slot ->
            stringResource(R.string.live_multiview_slot, slot.index + 1) + "  ·  " + (slot.channelName ?: stringResource(R.string.live_multiview_empty))
        } + stringResource(R.string.live_multiview_watch)
        lines.forEachIndexed { i, line ->
            Text(
                line,
                color = if (i == focus) Color(0xFF10141C) else Color.White,
                fontSize = 16.sp,
                maxLines = 1,
                modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp)
                    .background(if (i == focus) Color(0xFFE0E6F0) else Color(0xFF1A2030), RoundedCornerShape(6.dp)).padding(horizontal = 10.dp, vertical = 6.dp),
            )
        }
    }
}

/** The slots that hold a channel, two to a row over the whole screen, each on its own player. */
@Composable
fun MultiviewScreen(multiview: LiveMultiview) {
    val context = LocalContext.current
    val libVlc = remember { LibVLC(context, arrayListOf()) }
    DisposableEffect(libVlc) { onDispose { libVlc.release() } }
    val filled = multiview.slotUis().filter { it.channelId != null }
    Column(Modifier.fillMaxSize().background(Color.Black)) {
        filled.chunked(2).forEach { row ->
            Row(Modifier.weight(1f).fillMaxWidth()) {
                row.forEach { slot -> MultiviewSlot(multiview, libVlc, slot, filled.indexOf(slot) == multiview.slotFocus, Modifier.weight(1f).fillMaxSize()) }
            }
        }
    }
}

@Composable
private fun MultiviewSlot(multiview: LiveMultiview, libVlc: LibVLC, slot: MultiviewSlotUi, focused: Boolean, modifier: Modifier) {
    val context = LocalContext.current
    val layout = remember { VLCVideoLayout(context) }
    var status by remember { mutableStateOf(context.getString(R.string.live_multiview_opening)) }
    DisposableEffect(slot.channelId) {
        val player = MediaPlayer(libVlc)
        // The first slot that holds a channel is heard; the others play muted.
        player.setVolume(if (multiview.slotUis().firstOrNull { it.channelId != null }?.index == slot.index) 100 else 0)
        player.setEventListener { event ->
            when (event.type) {
                MediaPlayer.Event.Playing -> status = context.getString(R.string.live_multiview_playing)
                MediaPlayer.Event.EncounteredError -> status = context.getString(R.string.live_multiview_failed)
            }
        }
        player.attachViews(layout, null, false, true)
        val job = multiview.play(player, libVlc, slot.channelId!!)
        onDispose {
            job.cancel()
            player.setEventListener(null)
            player.stop()
            player.detachViews()
            player.release()
        }
    }
    // The focused slot is framed: OK on it picks the channel that replaces it.
    Box(modifier.background(if (focused) Color(0xFFE0E6F0) else Color.Black).padding(4.dp)) {
        AndroidView(factory = { layout }, modifier = Modifier.fillMaxSize())
        Text("${slot.channelName.orEmpty()}  ·  $status", color = Color.White, fontSize = 15.sp, modifier = Modifier.background(Color(0xAA10141C)).padding(6.dp))
    }
}
