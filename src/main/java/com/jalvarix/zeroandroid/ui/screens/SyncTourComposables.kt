/*
 * Holds the tour's start and back button labels as ready-made composable lambdas, each drawing one
 * Text resolved from a string resource where it is composed.
 */
package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalvarix.playerzero.tv.sideload.R

/** The sync tour's fixed button labels. */
object SyncTourComposables {
    @JvmField val startLabel: @Composable () -> Unit = { Text(stringResource(R.string.sync_tour_start)) }

    @JvmField val backLabel: @Composable () -> Unit = { Text(stringResource(R.string.sync_tour_back)) }
}
