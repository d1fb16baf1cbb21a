@file:JvmName("TabScreens")

package com.jalvarix.zeroandroid.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer

/** The sports (type 0) or recordings (type 1) screen: its title, then what the container holds for it. */
@Composable
fun TabScreen(type: Int, container: AppContainer) {
    if (type != 0) return com.jalvarix.zeroandroid.ui.screens.RecordingsScreen(container)
    Column {
        Text(stringResource(if (type == 0) R.string.rail_sports else R.string.rail_recordings), color = Color.White, style = MaterialTheme.typography.headlineMedium)
        Spacer(Modifier.height(16.dp))
        Text(stringResource(if (type == 0) R.string.sports_empty else R.string.recordings_empty), color = Color(0xFFB8C2D0))
    }
}
