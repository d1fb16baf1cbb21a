package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.lights.LightColor
import com.jalvarix.zeroandroid.data.lights.LightConfig
import com.jalvarix.zeroandroid.data.lights.LightDevice
import com.jalvarix.zeroandroid.data.lights.LightGroup
import com.jalvarix.zeroandroid.ui.components.AppColors
import com.jalvarix.zeroandroid.ui.lights.LightsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The light chosen on the lights panel, and what OK on a light does: chooses it. */
class LightsActions(val chosen: LightDevice?, val onSelect: (LightDevice) -> Unit)

/** The one light chosen on the lights screen, as ScreenLambda3 names LambdaDispatcher's kind 27. */
typealias ScreenIndexedLambda = LambdaDispatcher

object LightsScreen {
    /** The group's lights, one row each, the chosen one marked; at most [maxWidth] dp wide. */
    @JvmStatic
    @Composable
    fun lightsPanel(lights: LightGroup, onAction: LightsActions, maxWidth: Float) {
        Column(Modifier.widthIn(max = maxWidth.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            for (light in lights.lights) {
                val interaction = remember { MutableInteractionSource() }
                val focused by interaction.collectIsFocusedAsState()
                Row(
                    Modifier.fillMaxWidth().background(if (focused) Color(0xFFE0E6F0) else Color.Transparent, RoundedCornerShape(8.dp))
                        .clickable(interaction, null) { onAction.onSelect(light) }.padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(light.name, color = if (focused) Color(0xFF10141C) else AppColors.contentColor(), modifier = Modifier.weight(1f))
                    if (light == onAction.chosen) Text(stringResource(R.string.lights_chosen), color = if (focused) Color(0xFF10141C) else AppColors.accentColor())
                }
            }
        }
    }
}

/** Turns the lights' following of a playing channel on or off (ScreenLambda2 kind 4's coroutine, with MappingLambda 17 as [mapper]). */
class LightsCoroutine(
    private val state: LightsState,
    private val mapper: (Any?) -> Any?,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = state.update(mapper(state.config.value) as LightConfig)
}

/** Applies [command] (LambdaDispatcher 27, which chooses a light) to the lights screen's state, then shows that light. */
class ApplyLightsTask(
    private val sender: LightsState,
    private val command: (Any?) -> Any?,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val next = command(sender.ui.value) as com.jalvarix.zeroandroid.data.lights.LightsUiState
        sender.ui.value = next
        next.selectedDevice?.let { sender.identify(it) }
    }
}

/**
 * The lights screen, opened from Settings: whether the lights follow a playing channel, their
 * colour, and the bridge's lights. Back closes it.
 */
@Composable
fun LightsPage(container: AppContainer, onClose: () -> Unit) {
    val lights = container.lights
    val ui by lights.ui.collectAsState()
    val config by lights.config.collectAsState()
    val error by lights.error.collectAsState()
    val scope = rememberCoroutineScope()
    val first = remember { FocusRequester() }
    LaunchedEffect(Unit) {
        first.requestFocus()
        lights.refresh()
    }
    Column(Modifier.closeOnBack(onClose).padding(4.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.lights_title), color = Color.White, style = MaterialTheme.typography.headlineMedium)
        Column(Modifier.widthIn(max = 560.dp).background(Color(0xFF1A2030), RoundedCornerShape(12.dp)).padding(16.dp)) {
            ChoiceRow(R.string.lights_follow, stringResource(if (config.enabled) R.string.settings_on else R.string.settings_off), true, Modifier.focusRequester(first)) {
                scope.launch(block = LightsCoroutine(lights, MappingLambda(17), null))
            }
            val color = config.color
            ChoiceRow(R.string.lights_color, SettingsFunction(0)(color) as String, true) {
                val presets = LightColor.PRESETS
                lights.update(LightConfig.copyWith(config, false, null, 0, null, presets[(presets.indexOf(color) + 1) % presets.size], 15))
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.padding(12.dp).size(18.dp).background(Color(color.first, color.second, color.third), CircleShape))
                com.jalvarix.zeroandroid.ui.components.KindText(error ?: stringResource(R.string.lights_count, ui.devices.size), com.jalvarix.zeroandroid.ui.components.TextKinds.LIGHTS_LABEL)
            }
        }
        val actions = remember(lights, ui.selectedDevice) {
            LightsActions(ui.selectedDevice) { device -> ScreenLambda3(device, scope, lights, 11)() }
        }
        LightsContentRenderer(LightGroup(config.group?.name.orEmpty(), ui.devices), actions, 560f, 0, 0).invoke(currentComposer, 0)
    }
}
