package com.jalvarix.zeroandroid.ui.screens

// The small values of the live screen's parts: custom categories, a hidden category's undo, the
// programme a target names, the now rail's tiles and groups, and the snapshot of what plays.

/** An action on a custom category. */
interface CustomCategoryAction

/** A category just hidden, which its undo shows again. */
data class CategoryVisibilityUndo(val sectionId: String, val title: String)

/** A programme of a channel, by its start. */
data class ProgramTarget(val channelId: String, val startSeconds: Long)

/** A channel on air now: its id, name and the programme it shows. */
data class LiveNowTile(val channelId: String, val channelName: String, val programmeTitle: String?)

/** What groups the now rail's tiles: a playlist's group or the favourites. */
enum class GroupKind { GROUP, FAVORITES }

/** What plays: its channel, and when it was read. */
data class LiveSnapshot(val channelId: String?, val readAtMillis: Long)
