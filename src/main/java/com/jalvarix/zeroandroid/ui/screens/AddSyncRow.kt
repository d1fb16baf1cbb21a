/*
 * Represents adding one sync row together with the content options chosen for it, as a
 * SyncRowChange.
 */
package com.jalvarix.zeroandroid.ui.screens

import com.jalvarix.zeroandroid.data.sync.SyncContentOptions
import com.jalvarix.zeroandroid.data.sync.SyncRow

data class AddSyncRow(override val row: SyncRow, val content: SyncContentOptions) : SyncRowChange {
    override fun toString(): String = "Add(row=$row, content=$content)"
}
