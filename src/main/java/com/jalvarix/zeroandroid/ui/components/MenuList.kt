package com.jalvarix.zeroandroid.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester

/** One entry of a menu page: [label], its [requester], whether it is the [selected] one, what OK does. */
class MenuEntry(val label: String, val selected: Boolean = false, val requester: FocusRequester = FocusRequester(), val onClick: () -> Unit)

/** A menu page: its entries as the rows of a sheet. */
object MenuList {
    /** Where focus goes on the page: its selected entry, else its first; null for an empty page. */
    fun initialFocusRequester(entries: List<MenuEntry>): FocusRequester? = (entries.firstOrNull { it.selected } ?: entries.firstOrNull())?.requester

    /** The page [title] with [entries]; BACK goes to [onBack]. */
    @Composable
    fun Page(title: String, entries: List<MenuEntry>, onBack: () -> Unit) = Sheet("media-menu", onBack) {
        androidx.compose.material3.Text(title, color = AppColors.textPrimary, style = androidx.compose.material3.MaterialTheme.typography.titleLarge, maxLines = 1)
        val rows = entries.map { it.requester }
        entries.forEach { entry -> SheetRow(entry.label, null, null, entry.requester, rows, true, entry.onClick) }
    }
}
