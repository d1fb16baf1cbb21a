package com.jalvarix.zeroandroid.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalvarix.zeroandroid.ui.screens.SyncOnboardingScreens
import com.jalvarix.zeroandroid.ui.screens.SyncTourStageCopy
import sync.SyncTourStage

/** The sync tour's stage text in the steps panel: the stage's line, its feature rows, and on the link stage the "device added" label. */
@Composable
fun SyncTourStageTextBody(stage: SyncTourStage, compact: Boolean) {
    val copy = SyncTourStageCopy.describe(stage, compact)
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(stringResource(copy.body), color = AppColors.textPrimary, style = MaterialTheme.typography.bodyMedium)
        copy.features.forEach { SyncOnboardingScreens.SyncTourFeatureRow(it, androidx.compose.runtime.currentComposer, 0) }
        if (stage == SyncTourStage.LINK) Row { SyncOnboardingScreens.SyncDeviceAddedLabel(this, androidx.compose.runtime.currentComposer, 0) }
    }
}
