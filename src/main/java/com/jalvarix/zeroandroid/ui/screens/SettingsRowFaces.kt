@file:JvmName("SettingsRowFaces")

package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalvarix.zeroandroid.ui.components.AppColors

/** The paddings and the number column (dp) of the settings rows that RowContentRenderer draws. */
object RowDimens {
    const val horizontalPadding = 12f
    const val verticalPadding = 8f
    const val indexWidth = 32f
}

private val rowPadding = Modifier.fillMaxWidth().padding(RowDimens.horizontalPadding.dp, RowDimens.verticalPadding.dp)

/** A setting's name and its value, the string resource [valueText]; the value is muted while not [enabled]. */
@Composable
fun SettingRow(label: String, enabled: Boolean, valueText: Int) {
    Row(rowPadding, verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = AppColors.textPrimary(), modifier = Modifier.weight(1f))
        Text(stringResource(valueText), color = if (enabled) AppColors.accent() else AppColors.textMuted())
    }
}

/** An on/off setting: its name, the word of its state (the string resource [valueText]) and a switch mark, filled when [on]. */
@Composable
fun ToggleRow(label: String, on: Boolean, valueText: Int) {
    Row(rowPadding, verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = AppColors.textPrimary(), modifier = Modifier.weight(1f))
        Text(stringResource(valueText), color = if (on) AppColors.accent() else AppColors.textMuted())
        Spacer(Modifier.width(RowDimens.horizontalPadding.dp))
        Box(Modifier.size(28.dp, 14.dp).background(if (on) AppColors.accent() else AppColors.outline(), RoundedCornerShape(7.dp)))
    }
}

/** An option: its label, in the accent when [selected]. */
@Composable
fun OptionRow(label: String, selected: Boolean) {
    Text(label, color = if (selected) AppColors.accent() else AppColors.textPrimary(), modifier = rowPadding)
}
