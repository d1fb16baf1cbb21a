package com.jalvarix.zeroandroid.ui.screens

import app.data.model.MediaItem
import app.data.model.NewCatchup
import app.epg.EpgRenderer
import app.epg.RowSnapshot
import com.jalvarix.zeroandroid.data.AppContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.Program

/** What a catch-up does once its programme's address is known: plays it on the player. */
class OnSavedAction(private val container: AppContainer) : (MediaItem) -> Unit {
    override fun invoke(item: MediaItem) = container.playbackController.play(item, container.playbackController.backend.value)
}

/** [program]'s address in a channel's catch-up archive: the template with the programme's start, end and length (epoch seconds) and now. */
fun catchupUrl(template: String, program: Program, nowSeconds: Long): String =
    template.replace("{utc}", "${program.startTime}").replace("{utcend}", "${program.endTime}")
        .replace("{duration}", "${program.endTime - program.startTime}").replace("{lutc}", "$nowSeconds")

/** On a catch-up channel's guide row, left goes on into the ended programmes while there is one before the focused one. */
internal fun hasCatchupBefore(renderer: EpgRenderer): Boolean {
    val content = renderer.focusedRowSnapshot()?.content ?: return false
    val focused = renderer.focusedProgramme() ?: return false
    return content.catchup != null && content.programmes.any { it.endTime <= focused.startTime }
}

/**
 * OK on a guide cell: a programme that has ended, on a channel whose source offers catch-up, plays
 * from the channel's archive through a NewCatchup. False for any other cell, whose channel plays live.
 */
fun openCatchup(container: AppContainer, scope: CoroutineScope, row: RowSnapshot, program: Program?): Boolean {
    val template = row.content?.catchup ?: return false
    val now = System.currentTimeMillis() / 1000
    if (program == null || program.endTime > now) return false
    scope.launch {
        val channel = container.channelDao.firstChannel(row.id) ?: return@launch
        val catchup = NewCatchup(channel, program, OnSavedAction(container))
        catchup.onSaved.invoke(MediaItem(id = "catchup:${channel.id}@${program.startTime}", type = "catchup", title = program.title, url = catchupUrl(template, catchup.program, now)))
    }
    return true
}
