package com.jalvarix.zeroandroid.ui.components

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.FileProvider
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.updater.DownloadUpdateCoroutine
import com.jalvarix.zeroandroid.updater.FetchManifestVersionCoroutine
import com.jalvarix.zeroandroid.updater.InstallUpdateWithFallbackCoroutine
import com.jalvarix.zeroandroid.updater.SelfUpdate
import com.jalvarix.zeroandroid.updater.SelfUpdater
import com.jalvarix.zeroandroid.updater.UpdateAvailable
import com.jalvarix.zeroandroid.updater.VerifyDownloadedApkCoroutine
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** A newer release that the manifest offers: the update, and its release notes as styled text. */
data class ReleaseUpdate(val update: SelfUpdate, val notes: l7.c_2)

/** How often a running app looks for an update again. */
private const val UPDATE_CHECK_INTERVAL_MS = 6 * 60 * 60 * 1000L

/** When to look for an update: as the app shell starts, then every six hours while it runs. */
val updateEvents: Flow<Unit> = flow {
    while (true) {
        emit(Unit)
        delay(UPDATE_CHECK_INTERVAL_MS)
    }
}

/**
 * Looks for an update at each event: the manifest's version first, then, when it is newer than the
 * installed app and not the one the user put off, the whole release, which the prompt then shows.
 * A failed check shows nothing; the next event tries again.
 */
class UpdateEventCollector(
    private val uiCopyContext: Context,
    private val repository: SelfUpdater,
    private val availableUpdate: MutableState<ReleaseUpdate?>,
    private val dismissedVersionCode: MutableState<Int?>,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        if (!repository.isUpdateEnabled() || availableUpdate.value != null) return
        val update = withContext(Dispatchers.IO) {
            runCatching {
                val version = FetchManifestVersionCoroutine(repository)()
                if (version == null || version <= repository.installedVersion()) null
                else (repository.checkForUpdate().getOrThrow() as? UpdateAvailable)?.update
            }.getOrNull()
        } ?: return
        if (update.versionCode == dismissedVersionCode.value) return
        val notes = update.releaseNotes?.takeIf { it.isNotBlank() } ?: uiCopyContext.getString(R.string.update_no_notes)
        availableUpdate.value = ReleaseUpdate(update, l7.c_2(notes, emptyList()))
    }
}

/**
 * Installs the downloaded [file]: checks that it is this app signed by the same signer
 * (VerifyDownloadedApkCoroutine), asks for the permission to install when the app lacks it, then
 * hands it to Android's installer in a session (InstallUpdateWithFallbackCoroutine), or, when no
 * session can be made, to the system's package viewer. The states tell the prompt how far it got;
 * a refused APK leaves the check's message in [statusText] with [statusIsError] set.
 */
suspend fun installUpdate(
    sourceActivity: Activity,
    uiCopyContext: Context,
    repository: SelfUpdater,
    statusIsError: MutableState<Boolean>,
    statusText: MutableState<String?>,
    preparingInstall: MutableState<Boolean>,
    awaitingInstallPermission: MutableState<Boolean>,
    installerInFlight: MutableState<Boolean>,
    installerActivityLeft: MutableState<Boolean>,
    installSessionId: MutableState<Int>,
    installing: MutableState<Boolean>,
    file: File,
) {
    statusIsError.value = false
    statusText.value = uiCopyContext.getString(R.string.update_status_verifying)
    preparingInstall.value = true
    val verified = try {
        withContext(Dispatchers.IO) { runCatching { VerifyDownloadedApkCoroutine(repository, file)() } }
    } finally {
        preparingInstall.value = false
    }
    verified.exceptionOrNull()?.let {
        statusIsError.value = true
        statusText.value = it.message ?: it.toString()
        return
    }
    // Without the permission the settings page opens; the user chooses Update again once it is given.
    if (!sourceActivity.packageManager.canRequestPackageInstalls()) {
        awaitingInstallPermission.value = true
        statusText.value = uiCopyContext.getString(R.string.update_status_permission)
        try {
            sourceActivity.startActivity(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + sourceActivity.packageName)))
        } catch (_: ActivityNotFoundException) {
            awaitingInstallPermission.value = false
            statusIsError.value = true
        }
        return
    }
    awaitingInstallPermission.value = false
    installerInFlight.value = true
    installerActivityLeft.value = false
    val sessionId = InstallUpdateWithFallbackCoroutine(repository, file)()
    if (sessionId != null) {
        installSessionId.value = sessionId
    } else {
        try {
            val uri = FileProvider.getUriForFile(sourceActivity, sourceActivity.packageName + ".updates", file)
            sourceActivity.startActivity(
                Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
            )
            installerActivityLeft.value = true
        } catch (_: ActivityNotFoundException) {
            installerInFlight.value = false
            statusIsError.value = true
            statusText.value = uiCopyContext.getString(R.string.update_status_no_installer)
            return
        }
    }
    installing.value = true
    statusText.value = uiCopyContext.getString(R.string.update_status_installing)
}

/** The styled text [text] with each span of [spans] (AnnotatedString ranges of a SpanStyle), cut to the text's length. */
fun buildAnnotatedText(text: String, spans: List<Any?>): AnnotatedString = AnnotatedString.Builder(text).apply {
    for (span in spans) {
        val range = span as? AnnotatedString.Range<*> ?: continue
        val style = range.item as? SpanStyle ?: continue
        val start = range.start.coerceIn(0, text.length)
        val end = range.end.coerceIn(start, text.length)
        if (start < end) addStyle(style, start, end)
    }
}.toAnnotatedString()

/** The longest start of [text] that ends at one of [offsets] (ascending) and [fits]; empty when none does. */
fun truncateAtBoundaries(text: String, offsets: List<Int>, fits: (String) -> Boolean): String {
    var low = 0
    var high = offsets.size - 1
    var best = ""
    while (low <= high) {
        val middle = (low + high) / 2
        val candidate = text.substring(0, offsets[middle])
        if (fits(candidate)) {
            best = candidate
            low = middle + 1
        } else {
            high = middle - 1
        }
    }
    return best
}

private object PromptColors {
    val scrim = Color(0xCC000000)
    val card = Color(0xFF1A2030)
    val text = Color.White
    val muted = Color(0xFFB8C4D6)
    val error = Color(0xFFFF8A80)
}

/**
 * The "update available" prompt of the app shell: hidden until [updateEvents] find a newer release.
 * Update downloads it (DownloadUpdateCoroutine checks its size and checksum) and installs it
 * through [InstallUpdateEffect]; Later puts this version off until the app starts again.
 */
@Composable
fun UpdatePrompt(repository: SelfUpdater, activity: Activity) {
    val context = LocalContext.current
    val availableUpdate = remember { mutableStateOf<ReleaseUpdate?>(null) }
    val dismissedVersionCode = remember { mutableStateOf<Int?>(null) }
    val statusIsError = remember { mutableStateOf(false) }
    val statusText = remember { mutableStateOf<String?>(null) }
    val preparingInstall = remember { mutableStateOf(false) }
    val awaitingInstallPermission = remember { mutableStateOf(false) }
    val installerInFlight = remember { mutableStateOf(false) }
    val installerActivityLeft = remember { mutableStateOf(false) }
    val installSessionId = remember { mutableStateOf(-1) }
    val installing = remember { mutableStateOf(false) }
    val downloading = remember { mutableStateOf(false) }
    val downloaded = remember { mutableStateOf<File?>(null) }
    val installAttempt = remember { mutableIntStateOf(0) }
    val scope = rememberCoroutineScope()
    LaunchedEffect(Unit) { UpdatePromptEffect(context, repository, availableUpdate, dismissedVersionCode) }
    LaunchedEffect(downloaded.value, installAttempt.intValue) {
        val file = downloaded.value ?: return@LaunchedEffect
        InstallUpdateEffect(
            file, activity, context, repository, statusIsError, statusText, preparingInstall, awaitingInstallPermission,
            installerInFlight, installerActivityLeft, installSessionId, installing,
        )
    }
    val release = availableUpdate.value ?: return
    val updateFocus = remember { FocusRequester() }
    LaunchedEffect(release) { com.jalvarix.zeroandroid.data.sync.ActionDispatcher(8, updateFocus).invoke() }
    Box(Modifier.fillMaxSize().background(PromptColors.scrim), contentAlignment = Alignment.Center) {
        Column(
            Modifier.width(560.dp).background(PromptColors.card, RoundedCornerShape(12.dp)).padding(24.dp)
                .focusProperties { onExit = { com.jalvarix.zeroandroid.ui.screens.SwitchFunction1(1).invoke(this) } }.focusGroup(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(stringResource(R.string.update_available_title, release.update.versionName), color = PromptColors.text, fontSize = 22.sp)
            val notesStyle = TextStyle(color = PromptColors.muted, fontSize = 16.sp)
            EllipsizedText(
                release.notes, release.notes.b, notesStyle, rememberTextMeasurer(), 4, TextOverflow.Ellipsis, LocalDensity.current,
                PromptColors.muted, null, emptyMap(), notesStyle,
            )
            statusText.value?.let { Text(it, color = if (statusIsError.value) PromptColors.error else PromptColors.text, fontSize = 16.sp) }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                PromptButton(stringResource(R.string.update_action_install), Modifier.focusRequester(updateFocus)) {
                    when {
                        downloading.value || preparingInstall.value || installing.value -> Unit
                        downloaded.value != null -> installAttempt.intValue++
                        else -> scope.launch {
                            downloading.value = true
                            statusIsError.value = false
                            val result = withContext(Dispatchers.IO) {
                                DownloadUpdateCoroutine(repository, release.update, Dispatchers.Main) { progress ->
                                    statusText.value = context.getString(R.string.update_status_downloading, (progress.fraction * 100).toInt())
                                }()
                            }
                            downloading.value = false
                            result.onSuccess { downloaded.value = it }.onFailure {
                                statusIsError.value = true
                                statusText.value = it.message ?: it.toString()
                            }
                        }
                    }
                }
                PromptButton(stringResource(R.string.update_action_later)) {
                    dismissedVersionCode.value = release.update.versionCode
                    availableUpdate.value = null
                }
            }
        }
    }
}

/** A button of the app's prompts: a word on a filled shape that lightens while focused. */
@Composable
internal fun PromptButton(label: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    Text(
        label,
        color = if (focused) Color(0xFF10141C) else Color.White,
        fontSize = 16.sp,
        modifier = modifier
            .background(if (focused) Color(0xFFE0E6F0) else Color(0xFF2E5C9A), RoundedCornerShape(8.dp))
            .clickable(interaction, null, onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 10.dp),
    )
}
