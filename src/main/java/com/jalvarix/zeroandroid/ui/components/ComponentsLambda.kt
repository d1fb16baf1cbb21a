package com.jalvarix.zeroandroid.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalvarix.zeroandroid.ui.screens.SyncOnboardingScreens
import com.jalvarix.zeroandroid.ui.screens.SyncTourStageCopy
import sync.SyncTourStage

/**
 * Content lambdas of the components (stage, composer, changed). Kind 7 is the sync tour's stage
 * text in the steps panel: the stage's line, its feature rows, and on the link stage the
 * "device added" label.
 */
class ComponentsLambda(private val compact: Boolean, private val kind: Int) : (Any?, Composer, Int) -> Unit {
    override fun invoke(stage: Any?, composer: Composer, changed: Int) {
        @Suppress("UNCHECKED_CAST")
        (stageText as (SyncTourStage, Boolean, Composer, Int) -> Unit)(stage as SyncTourStage, compact, composer, 0)
    }

    private companion object {
        val stageText: @Composable (SyncTourStage, Boolean) -> Unit = { stage, compact ->
            val copy = SyncTourStageCopy.describe(stage, compact)
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(stringResource(copy.body), color = AppColors.textPrimary, style = MaterialTheme.typography.bodyMedium)
                copy.features.forEach { SyncOnboardingScreens.SyncTourFeatureRow(it, androidx.compose.runtime.currentComposer, 0) }
                if (stage == SyncTourStage.LINK) Row { SyncOnboardingScreens.SyncDeviceAddedLabel(this, androidx.compose.runtime.currentComposer, 0) }
            }
        }
    }
}
