package com.jalvarix.zeroandroid.ui.screens.onboarding

import com.jalvarix.playerzero.tv.sideload.R

/** The steps of setting sync up, in order, with their names. */
enum class SyncStep(val labelRes: Int) {
    CONNECT(R.string.sync_step_connect),
    PLAYLISTS(R.string.sync_step_playlists),
    WHAT_TO_SYNC(R.string.sync_step_what_to_sync),
    DOWNLOAD(R.string.sync_step_download),
}

enum class StepState { DONE, CURRENT, UPCOMING }

/** A step's caption: plain text, a string resource, or a plural resource with its count. */
sealed interface Caption {
    data class TextLabel(val text: String) : Caption
    data class ResourceLabel(val res: Int) : Caption
    data class PluralLabel(val res: Int, val count: Int) : Caption
}

/** One step of the rail as it shows. */
data class StepItem(val caption: Caption, val status: StepState, val current: Boolean = false) {
    /** The shrunk callers' form: [detail] and [defaults] (the mask of what they left out) change nothing. */
    constructor(caption: Caption, status: StepState, current: Boolean, detail: Any?, defaults: Int) : this(caption, status, current)
}

/** What the user chose so far: the computer paired with, how many playlists, whether everything syncs (null: not chosen yet). */
data class SyncSelection(val computerName: String?, val playlistCount: Int?, val allSelected: Boolean?)

/** The settings page's row of a sync item. */
typealias SyncRow = com.jalvarix.zeroandroid.data.sync.SyncRow
