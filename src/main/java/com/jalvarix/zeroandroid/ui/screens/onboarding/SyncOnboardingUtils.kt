package com.jalvarix.zeroandroid.ui.screens.onboarding

import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.sync.SyncCategory
import com.jalvarix.zeroandroid.data.sync.SyncItem
import com.jalvarix.zeroandroid.data.sync.SyncStatus

// Ordinal past the last step; with no current step every step counts as done.
val defaultStep: Int = SyncStep.entries.size

/** Maps a [SyncCategory] to its user-facing label resource. */
fun syncCategoryLabel(category: SyncCategory): Int = when (category.ordinal) {
    // Branches follow the declaration order of SyncCategory, so reordering its entries changes
    // which label each gets; an ordinal above 9 throws.
    0 -> R.string.sync_category_favorites
    1 -> R.string.sync_category_watch_progress
    2 -> R.string.sync_category_watchlist
    3 -> R.string.sync_category_categories
    4 -> R.string.sync_category_tv_guide
    5 -> R.string.sync_category_reminders
    6 -> R.string.sync_category_preferences
    7 -> R.string.sync_category_sports
    8 -> R.string.sync_category_theme
    9 -> R.string.sync_category_tmdb_key
    else -> throw NoWhenBranchMatchedException()
}

fun buildStepItems(step: SyncStep?, selection: SyncSelection): List<StepItem> {
    val currentIndex = step?.ordinal ?: defaultStep
    return SyncStep.entries.map { item ->
        val status = when {
            item.ordinal < currentIndex -> StepState.DONE
            item.ordinal == currentIndex -> StepState.CURRENT
            else -> StepState.UPCOMING
        }
        // Done steps carry a value summary; pending steps carry their plain name.
        val caption = if (status == StepState.DONE) {
            when (item) {
                // A null computer name falls back to the generic "your computer" label.
                SyncStep.CONNECT -> selection.computerName
                    ?.let(Caption::TextLabel)
                    ?: Caption.ResourceLabel(R.string.onboarding_sync_rail_your_computer)
                // With no playlist count, the step shows its own name instead of a count.
                SyncStep.PLAYLISTS -> selection.playlistCount
                    ?.let { Caption.PluralLabel(R.plurals.onboarding_sync_playlist_count, it) }
                    ?: Caption.ResourceLabel(item.labelRes)
                // Only an explicit false shows "chosen"; both null and true show "everything".
                SyncStep.WHAT_TO_SYNC -> Caption.ResourceLabel(
                    if (selection.allSelected == false) R.string.onboarding_sync_rail_chosen
                    else R.string.onboarding_sync_rail_everything
                )
                SyncStep.DOWNLOAD -> Caption.ResourceLabel(R.string.onboarding_sync_rail_done)
            }
        } else {
            Caption.ResourceLabel(item.labelRes)
        }
        // current mirrors status so callers can test one flag instead of comparing states.
        StepItem(caption, status, current = status == StepState.CURRENT)
    }
}

/**
 * The rows of [allItems] whose ids are in [selectedIds], in their original order, with each row's error kept
 * only when its status is FAILED or UNAVAILABLE.
 */
fun selectSyncRows(
    allItems: List<SyncItem>,
    selectedIds: Set<String>,
): List<SyncRow> = allItems
    .filter { it.id in selectedIds }
    .map { item ->
        val hasError = item.status == SyncStatus.FAILED || item.status == SyncStatus.UNAVAILABLE
        SyncRow(
            id = item.id,
            title = item.title,
            detail = item.detail,
            status = item.status,
            error = item.error?.takeIf { hasError },
        )
    }
