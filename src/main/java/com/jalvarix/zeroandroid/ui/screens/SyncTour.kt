@file:JvmName("SyncTourScenes")

package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import animspec.DeviceFrame
import animspec.DeviceType
import animspec.SyncTourColors
import animspec.SyncTourModeContent
import animspec.SyncTourState
import animspec.TourCast
import animspec.TourDefaults
import animspec.TourKeyframes2
import animspec.TourSpec
import animspec.TourState
import sync.SyncTourStage
import sync.SyncTourStrings

/** The tour palette, as the scene's value class keeps it: Compose colours as raw longs. */
private val TourPalette: SyncTourColors = listOf(
    0xFF1E2638, 0xFF3A4660, 0xFF0E1420, 0xFF141A26, 0xFF10141C, 0xFF1A2030, 0xFF26324A, 0xFF5B9BFF, 0xFF7EE0B5, 0xFF57C785,
    0xFFF2B84B, 0xFFFFFFFF, 0xFFB8C2D0, 0xFF8792A6, 0xFF10141C, 0xFF0B1830, 0xFFDCE6F5, 0xFF4A5878, 0xCC0A0D14,
).map { Color(it).value.toLong() }.let { c ->
    SyncTourColors(c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8], c[9], c[10], c[11], c[12], c[13], c[14], c[15], c[16], c[17], c[18])
}

/** How many changes run down the links during a stage. */
private const val CHANGE_RUNS = 4

/**
 * One stage of the sync tour: the animated scene (the animspec scene of the full layout preset,
 * lit as the stage's first nine seconds run, changes moving down the links), then the stage's
 * card. The link stage waits on the code card that sits over the dimmed scene.
 */
@Composable
fun StageScene(stage: SyncTourStage, compact: Boolean, fullText: Boolean, strings: SyncTourStrings) {
    val frame = remember { (TourDefaults.defaults as Lazy<*>).value as DeviceFrame }
    val mode = if (stage == SyncTourStage.LINK) TourSpec.CHOOSE else TourSpec.PLAY
    val config = remember(stage) { TourState(mode, frame, TourCast(DeviceType.COMPUTER), TourPalette, SyncTourState.DEFAULT, true) }
    val clock = remember(stage) { Animatable(0f) }
    LaunchedEffect(stage) { clock.animateTo(1f, tween(if (stage == SyncTourStage.CHANGE) 14_000 else 9_000, easing = LinearEasing)) }
    val run = TourKeyframes2.computeProgress(stage, stage == SyncTourStage.CHANGE, clock.value, false)
    val scene = remember(config) {
        @Suppress("UNCHECKED_CAST")
        SyncTourModeContent(config, mode, SyncTourCodeCard(strings), { (clock.value * CHANGE_RUNS) % 1f }, true)
            as @Composable BoxScope.(Float, Dp) -> Unit
    }
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        BoxWithConstraints(Modifier.size(if (compact) 180.dp else 240.dp)) { scene(run.main, maxWidth) }
        val lines = when (stage) {
            SyncTourStage.LINK -> listOf(strings.addDevice, strings.codeLabel)
            SyncTourStage.CHANGE -> listOf(strings.inSync, strings.nextPlaylists, "${strings.phone} → ${strings.thisTv} · ${strings.computer}")
            SyncTourStage.CATCH_UP -> listOf(strings.off, strings.inSync, strings.liveTv)
            SyncTourStage.PRIVATE -> listOf(strings.fromProvider, strings.cantOpen, strings.needUsername, strings.needPassword, "${strings.server} · ${strings.mainStaysHere}")
        }
        (if (fullText) lines else lines.take(1)).forEachIndexed { i, line ->
            Text(line, color = if (i == 0) Color.White else Color(0xFFB8C2D0), style = if (i == 0) MaterialTheme.typography.titleMedium else MaterialTheme.typography.bodyMedium)
        }
    }
}

/** The link stage's card over the dimmed scene: the code a device of the space confirms, until when, and the wait. */
@Composable
fun BoxScope.CodeCard(strings: SyncTourStrings) {
    Column(Modifier.align(Alignment.Center).width(200.dp).background(Color(0xFF26324A), RoundedCornerShape(12.dp)).padding(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(strings.yourCode, color = Color(0xFFB8C2D0))
        Text("482 913", color = Color.White, style = MaterialTheme.typography.titleLarge)
        Text(strings.expires, color = Color(0xFFB8C2D0), style = MaterialTheme.typography.bodySmall)
        Text(strings.waiting, color = Color(0xFFB8C2D0), style = MaterialTheme.typography.bodySmall)
    }
}
