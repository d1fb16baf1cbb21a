package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.sync.SyncEvent
import com.jalvarix.zeroandroid.data.sync.SyncStatus

// The rows of the sync page's item list, which SyncItemsContent emits.

/** The list as the page shows it: while [locked] (a sync runs) its rows take no press. */
class SyncListState(@JvmField val locked: Boolean)

/** A word beside a row's title. */
class SyncBadge(@JvmField val text: String)

/** A row's state: its item's sync status, and whether the item is being turned on or off now. */
class SyncItemStatus(@JvmField val status: SyncStatus, @JvmField val changing: Boolean)

object SyncItemRows {
    @JvmStatic
    fun itemKey(item: SyncEvent): String = "settings:sync:item:" + (item.itemKey ?: item.id)

    /**
     * One item: its title with its [badge] (or [workingBadge] while its job runs, [selected]), and
     * [label] when the row offers to add it, else its status. Only a row with a [label] takes a press.
     */
    @JvmStatic
    fun SyncItemRow(
        item: SyncEvent, key: String, listState: SyncListState, selected: Boolean, onClick: () -> Unit, status: SyncItemStatus,
        badge: SyncBadge?, workingBadge: SyncBadge, allowAdd: Boolean, label: String?, composer: Composer, changed: Int,
    ) {
        // Ten parameters take a composable two change words; the list passes one, so the row is drawn through a lambda.
        val row: @Composable () -> Unit = { Row(item, listState, selected, onClick, status, badge, workingBadge, allowAdd, label) }
        @Suppress("UNCHECKED_CAST")
        (row as (Composer, Int) -> Unit)(composer, 0)
    }

    @Composable
    private fun Row(
        item: SyncEvent, listState: SyncListState, selected: Boolean, onClick: () -> Unit, status: SyncItemStatus,
        badge: SyncBadge?, workingBadge: SyncBadge, allowAdd: Boolean, label: String?,
    ) {
        val shownBadge = if (selected) workingBadge else badge
        val title = shownBadge?.let { "${item.title}  ·  ${it.text}" } ?: item.title
        val value = label ?: when {
            status.changing -> stringResource(R.string.sync_running)
            status.status == SyncStatus.SYNCED -> stringResource(R.string.sync_item_synced)
            status.status == SyncStatus.STAGED -> stringResource(R.string.sync_item_staged)
            status.status == SyncStatus.OFF -> stringResource(R.string.sync_item_add)
            else -> stringResource(R.string.sync_item_failed, item.error.orEmpty())
        }
        PageRow(title, value = value, enabled = allowAdd && label != null && !listState.locked && !selected, onClick = onClick)
    }
}
