/*
 * Holds the importing playlist name, its percent label and the queued guide count.
 */
package com.jalvarix.zeroandroid.ui.screens

data class MediaGuideImportsAhead(
    val importingPlaylistName: String?,
    val percentLabel: String?,
    val queuedGuides: Int,
)
