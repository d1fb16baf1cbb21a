package com.jalvarix.zeroandroid.data.sync

/** What happened on the sync page, in the order the page handles them. */
enum class SyncEventType { SUMMARY, PLAYLIST, NONE, DETAILS, ITEM_TOGGLE }

/**
 * An event of the sync page: a playlist to sync (with whether the playlist limit is reached) or an
 * item to turn on or off. It is also the page's list row ([row] and what the page offers, [action]).
 */
class SyncEvent(
    @JvmField val type: SyncEventType,
    @JvmField val playlist: PlaylistSyncInfo? = null,
    @JvmField val limitReached: Boolean = false,
    @JvmField val itemKey: String? = null,
    row: SyncRow? = null,
    @JvmField val action: SyncAction = SyncAction.NONE,
) : SyncRow(row?.id ?: itemKey.orEmpty(), row?.title.orEmpty(), row?.detail, row?.status ?: SyncStatus.OFF, row?.error)

/** The kinds of playlist that sync. */
enum class PlaylistKind { M3U, XTREAM }

/** How a playlist syncs: to a playlist of this device, or by the user's choice of one. */
enum class PlaylistSyncMode { LINKED, CHOOSE_LOCAL_PLAYLIST, NEW }

/** A playlist on the sync page: its kind, how it syncs, and the local playlist it is linked to. */
class PlaylistSyncInfo(@JvmField val kind: PlaylistKind, @JvmField val mode: PlaylistSyncMode, private val linkedId: String?) {
    fun isLinked(): Boolean = mode == PlaylistSyncMode.LINKED && linkedId != null
}

object PlaylistKinds {
    /** What of a playlist of [kind] syncs: its channels always, its films and series when the kind has them. */
    @JvmStatic
    fun resolve(kind: PlaylistKind): SyncContentOptions = SyncContentOptions(true, kind == PlaylistKind.XTREAM)
}

/** A sync item's state while it is turned on or off. */
sealed interface SyncItemState

object SyncItemEnabling : SyncItemState
object SyncItemDisabling : SyncItemState
object SyncItemEnabled : SyncItemState
object SyncItemDisabled : SyncItemState
