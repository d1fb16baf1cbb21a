package com.jalvarix.zeroandroid.ui.screens

import android.content.res.Resources
import androidx.work.impl.w_2
import com.jalvarix.playerzero.tv.sideload.R
import sync.SyncTourStage

/** What a tour stage says: its title for the steps panel, its line, and its feature rows (the compact tour shows the first row only). */
class StageCopy(@JvmField val title: String, @JvmField val body: Int, @JvmField val features: List<SyncTourFeature>)

/** The tour stages' texts. [resources] is set by the tour dialog as it opens; titles are read from it. */
object SyncTourStageCopy {
    @JvmField var resources: Resources? = null

    /** The stages in order, read once. */
    @JvmField val cachedStages: Lazy<List<SyncTourStage>> = lazy { SyncTourStage.ENTRIES.toList() }

    @JvmStatic
    fun describe(stage: SyncTourStage, compact: Boolean): StageCopy {
        val (title, body, features) = when (stage) {
            SyncTourStage.LINK -> Triple(R.string.sync_tour_title_link, R.string.sync_tour_body_link, listOf(
                SyncTourFeature(w_2.g(), R.string.sync_tour_feature_code_title, R.string.sync_tour_feature_code_body),
                SyncTourFeature(w_2.g(), R.string.sync_tour_feature_devices_title, R.string.sync_tour_feature_devices_body)))
            SyncTourStage.CHANGE -> Triple(R.string.sync_tour_title_change, R.string.sync_tour_body_change, listOf(
                SyncTourFeature(w_2.g(), R.string.sync_tour_feature_lists_title, R.string.sync_tour_feature_lists_body),
                SyncTourFeature(w_2.g(), R.string.sync_tour_feature_progress_title, R.string.sync_tour_feature_progress_body)))
            SyncTourStage.CATCH_UP -> Triple(R.string.sync_tour_title_catch_up, R.string.sync_tour_body_catch_up, listOf(
                SyncTourFeature(w_2.g(), R.string.sync_tour_feature_offline_title, R.string.sync_tour_feature_offline_body)))
            SyncTourStage.PRIVATE -> Triple(R.string.sync_tour_title_private, R.string.sync_tour_body_private, listOf(
                SyncTourFeature(w_2.g(), R.string.sync_tour_feature_private_title, R.string.sync_tour_feature_private_body)))
        }
        return StageCopy(resources?.getString(title).orEmpty(), body, if (compact) features.take(1) else features)
    }
}
