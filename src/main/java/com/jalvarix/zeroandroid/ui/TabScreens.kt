@file:JvmName("TabScreens")

package com.jalvarix.zeroandroid.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.ui.screens.SportsHubScreen

/** The sports hub (type 0), or the recordings screen (type 1): its title, then what the container holds for it. */
@Suppress("UNCHECKED_CAST")
@Composable
fun TabScreen(type: Int, container: AppContainer, route: TabScreenContent) {
    if (type == 0) {
        SportsHubScreen(
            container, route.pendingState as MutableState<Any?>, route.navController, route.routes, route.activity, route.scope,
            route.railController, route.selectionState as MutableState<Any?>,
        )
        return
    }
    Column {
        Text(stringResource(R.string.rail_recordings), color = Color.White, style = MaterialTheme.typography.headlineMedium)
        Spacer(Modifier.height(16.dp))
        Text(stringResource(R.string.recordings_empty), color = Color(0xFFB8C2D0))
    }
}
