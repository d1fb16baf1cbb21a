package com.jalvarix.zeroandroid.ui.screens.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.settings.AppTimeFormat
import com.jalvarix.zeroandroid.data.settings.StartupChannelMode
import com.jalvarix.zeroandroid.ui.components.AppColors
import com.jalvarix.zeroandroid.ui.screens.SourceButton
import com.jalvarix.zeroandroid.ui.screens.SourceSetupScreen
import kotlinx.coroutines.launch

/**
 * First start: welcome, the start-up choices (saved through saveStartup), then the first playlist.
 * [onFinished] runs once the flag that skips onboarding on later starts is stored.
 */
@Composable
fun OnboardingFlow(container: AppContainer, onFinished: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var step by remember { mutableStateOf(0) }
    var startup by remember { mutableStateOf(StartupChannelMode.OFF) }
    var clock by remember { mutableStateOf(AppTimeFormat.AUTO) }
    var clockPicked by remember { mutableStateOf(false) }
    var playlistAdded by remember { mutableStateOf(false) }
    val finish = {
        OnboardingProgress.markFinished(context)
        onFinished()
    }
    val chooseStartup: (Any?) -> Any? = { arg -> startup = (arg as ActionArgument).value as StartupChannelMode; Unit }
    val chooseClock: (Any?) -> Any? = { arg -> clock = (arg as ActionArgument).value as AppTimeFormat; clockPicked = true; Unit }
    val state = when (step) {
        0 -> ScreenState3(
            {
                Column {
                    Box(Modifier.size(360.dp, 200.dp).clip(RoundedCornerShape(12.dp)).background(AppColors.surface)) {
                        OnboardingBody(stringResource(R.string.onboarding_preview_channel), OnboardingBodies.APP_PREVIEW, this)
                    }
                    Spacer(Modifier.height(16.dp))
                    OnboardingBody(stringResource(R.string.onboarding_welcome_body), OnboardingBodies.TEXT)
                }
            },
            stringResource(R.string.onboarding_get_started),
        )
        1 -> ScreenState3(
            {
                Column {
                    OnboardingBody(stringResource(if (startup == StartupChannelMode.OFF) R.string.onboarding_startup_off else R.string.onboarding_startup_last), OnboardingBodies.FRAMED_ICON)
                    Spacer(Modifier.height(12.dp))
                    Row {
                        SourceButton(stringResource(R.string.onboarding_startup_off), { ActionRunnable(chooseStartup, ActionArgument(StartupChannelMode.OFF), 0).invoke() }, selected = startup == StartupChannelMode.OFF)
                        SourceButton(stringResource(R.string.onboarding_startup_last), { ActionRunnable(chooseStartup, ActionArgument(StartupChannelMode.LAST_CHANNEL), 0).invoke() }, selected = startup == StartupChannelMode.LAST_CHANNEL)
                    }
                    OnboardingBody("onboarding_clock_title", OnboardingBodies.RESOURCE_TEXT)
                    Row {
                        for ((format, label) in listOf(AppTimeFormat.AUTO to R.string.onboarding_clock_auto, AppTimeFormat.TWELVE_HOUR to R.string.onboarding_clock_12, AppTimeFormat.TWENTY_FOUR_HOUR to R.string.onboarding_clock_24)) {
                            SourceButton(stringResource(label), { ActionRunnable(chooseClock, ActionArgument(format), 1).invoke() }, selected = clock == format)
                        }
                    }
                }
            },
            stringResource(R.string.onboarding_continue),
            secondaryLabel = stringResource(R.string.onboarding_back),
            onSecondary = { step = 0 },
        )
        else -> ScreenState3(
            {
                // The form scrolls: an error line or more fields would otherwise squash its last button.
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    OnboardingRow(stringResource(R.string.onboarding_startup_title), "", 1, stringResource(if (startup == StartupChannelMode.OFF) R.string.onboarding_startup_off else R.string.onboarding_startup_last))
                    OnboardingRow(if (playlistAdded) "" else "-", stringResource(R.string.onboarding_playlist_row), 0, stringResource(if (playlistAdded) R.string.onboarding_playlist_added else R.string.onboarding_playlist_needed))
                    SourceSetupScreen.Content(container, onSuccess = { playlistAdded = true }, firstRun = true)
                }
            },
            stringResource(R.string.onboarding_finish),
            tertiaryLabel = stringResource(R.string.onboarding_skip),
            onTertiary = finish,
        )
    }
    val title = stringResource(listOf(R.string.onboarding_welcome_title, R.string.onboarding_startup_title, R.string.onboarding_playlist_title)[step])
    val onPrimary: () -> Unit = when (step) {
        0 -> { { step = 1 } }
        1 -> { { step = 2; container.appScope.launch { saveStartup(container, startup, clockPicked, clock) } } }
        else -> finish
    }
    val primary = remember(step) { FocusRequester() }
    key(step) {
        @Suppress("UNCHECKED_CAST")
        val page = OnboardingScreenContent(
            state, title, primary, remember { FocusRequester() }, remember { FocusRequester() }, onPrimary,
            step != 2 || playlistAdded, step == 1, step == 2, true, 16f, 0, 0, 0,
        ) as @Composable () -> Unit
        page()
        if (step != 2) LaunchedEffect(Unit) { runCatching { primary.requestFocus() } }
    }
}
