package com.jalvarix.zeroandroid.ui.components

import android.content.res.Resources
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.first
import app.data.model.DownloadStatus
import app.data.model.MediaEntry
import app.data.model.OfflineDownloadAction
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.ui.focus.focusFrame
import com.jalvarix.zeroandroid.ui.performance.PerformanceLook
import model.ContentItemHolder
import model.SeriesVersion

// The widgets of the series screen: option buttons, badges, progress lines, the action sheet
// and the version picker.

val ErrorTextColor = Color(0xFFFF8A80)
val SecondaryTextColor = Color(0xFFB8C4D6)
val StatusLineSpacing = 2.dp
val OptionButtonSpacing = 10.dp

/** One entry of an action sheet. */
data class ActionItem(val id: String, val label: String, val icon: ImageVector? = null, val supportingText: String? = null)

/** What the version picker's choice does with the episode: resume it, or play it from the start. */
enum class VersionPickerMode { RESUME, PLAY }

object AppStrings {
    /** A rating as plain text ("7.5"); null when there is none. */
    fun plain(value: Double?): String? = value?.takeIf { it > 0.0 }?.let { "%.1f".format(it) }
}

fun cardBorderStroke(color: Color, width: Dp): BorderStroke = BorderStroke(width, color)

fun focusedBorderStroke(): BorderStroke = BorderStroke(2.dp, AppColors.focusBorder())

fun focusBorder(performance: PerformanceLook): BorderStroke = BorderStroke(if (performance.reduceEffects) 1.dp else 2.dp, AppColors.focusBorder())

fun outlineBorder(color: Color): BorderStroke = BorderStroke(1.dp, color)

/** Zooms a card to [scale] while [hovered] (holds focus). */
fun Modifier.hoverAnimation(hovered: Boolean, scale: Float): Modifier =
    graphicsLayer { val s = if (hovered) scale else 1f; scaleX = s; scaleY = s }

/** The background of a focused row; a plain tint when effects are cut. */
fun Modifier.focusHighlight(focused: Boolean, reduceEffects: Boolean): Modifier =
    if (!focused) this else background(AppColors.accentColor().copy(alpha = if (reduceEffects) 0.5f else 0.35f), RoundedCornerShape(12.dp))

/** Up and down keys that reach this place (not taken before it) go to [up] and [down]. */
fun Modifier.verticalNavigation(up: () -> Unit, down: () -> Unit): Modifier = onKeyEvent { event ->
    if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
    when (event.key) {
        Key.DirectionUp -> { up(); true }
        Key.DirectionDown -> { down(); true }
        else -> false
    }
}

/**
 * The keys of a TV card: a held OK (a repeated press) is [onLongClick]; down, up and menu go to
 * [onMoveDown], [onMoveUp] and [onMenu]. True when the key was taken.
 */
fun handleTvCardKeyEvent(event: KeyEvent, onLongClick: () -> Unit, onMoveDown: () -> Unit, onMoveUp: () -> Unit, onMenu: () -> Unit): Boolean {
    if (event.type != KeyEventType.KeyDown) return false
    return when (event.key) {
        Key.DirectionCenter, Key.Enter -> if (event.nativeKeyEvent.repeatCount > 0) { onLongClick(); true } else false
        Key.DirectionDown -> { onMoveDown(); true }
        Key.DirectionUp -> { onMoveUp(); true }
        Key.Menu -> { onMenu(); true }
        else -> false
    }
}

/** A surface that shows whether it holds focus ([focused]) or is the chosen one ([selected]). */
@Composable
fun FocusSurface(
    modifier: Modifier,
    selected: Boolean,
    focused: Boolean,
    containerColor: Color,
    shape: Shape,
    border: BorderStroke?,
    content: @Composable () -> Unit,
) {
    val background = when {
        focused -> AppColors.accentColor()
        selected -> containerColor.copy(alpha = containerColor.alpha * 0.4f)
        else -> containerColor.copy(alpha = containerColor.alpha * 0.15f)
    }
    Box(
        modifier.clip(shape).background(background, shape).then(if (border != null) Modifier.border(border, shape) else Modifier)
            .padding(start = 14.dp),
        contentAlignment = Alignment.CenterStart,
    ) { content() }
}

@Composable
fun KeyHintChip(label: String, compact: Boolean) {
    Text(
        label,
        color = AppColors.textPrimary,
        style = MaterialTheme.typography.labelSmall,
        modifier = Modifier.border(1.dp, AppColors.outline, RoundedCornerShape(4.dp)).padding(horizontal = if (compact) 4.dp else 8.dp, vertical = 1.dp),
    )
}

@Composable
private fun Badge(label: String, color: Color, compact: Boolean) {
    Text(
        label,
        color = Color(0xFF10141C),
        style = if (compact) MaterialTheme.typography.labelSmall else MaterialTheme.typography.labelMedium,
        maxLines = 1,
        modifier = Modifier.background(color, RoundedCornerShape(4.dp)).padding(horizontal = 5.dp, vertical = 1.dp),
    )
}

@Composable
fun NewBadge(compact: Boolean) = Badge(stringResource(R.string.media_badge_new), Color(0xFFFFC857), compact)

@Composable
fun WatchedBadge(compact: Boolean) = Badge(stringResource(R.string.audit_ui_media_poster_watched), Color(0xFF7ED69A), compact)

@Composable
fun SectionHeader(title: String) {
    Text(title, color = AppColors.textPrimary, style = MaterialTheme.typography.titleMedium, maxLines = 1)
}

@Composable
fun CaptionText(text: String) {
    Text(text, color = AppColors.textMuted, style = MaterialTheme.typography.labelMedium, maxLines = 1)
}

/** The "hold OK for more" hint under a shortened text. */
@Composable
fun ExpandHint(visible: Boolean) = com.jalvarix.zeroandroid.ui.screens.MoreHint(visible)

/** [text] in at most [maxLines] lines; when it is longer, [hint] shows under it and [expandedLines] more lines show once it has focus. */
@Composable
fun ExpandableText(text: String, style: TextStyle, color: Color, maxLines: Int, hint: @Composable () -> Unit, modifier: Modifier, expandedLines: Int) {
    var overflows by remember(text) { mutableStateOf(false) }
    Column(modifier) {
        Text(text, style = style, color = color, maxLines = maxLines, overflow = TextOverflow.Ellipsis, onTextLayout = { overflows = it.hasVisualOverflow })
        if (overflows && expandedLines > 0) hint()
    }
}

/** Marks the episode that plays or is chosen. */
@Composable
fun PlayingIndicator() {
    Text("▶", color = AppColors.accent, style = MaterialTheme.typography.labelMedium)
}

/** A progress line with its label; [minProgress] is the least it shows. */
@Composable
fun LabeledProgress(progress: Float, label: String, modifier: Modifier?, minProgress: Float) {
    Column((modifier ?: Modifier).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(StatusLineSpacing)) {
        Text(label, color = SecondaryTextColor, style = MaterialTheme.typography.labelMedium, maxLines = 1)
        LinearProgressIndicator(progress = { progress.coerceIn(minProgress, 1f) }, modifier = Modifier.fillMaxWidth().height(4.dp))
    }
}

/** The bar over a series' options: how far its resume episode is watched. */
@Composable
fun ResumeProgressBar(progress: Float, label: String, modifier: Modifier?, minProgress: Float) =
    LabeledProgress(progress, label, (modifier ?: Modifier).widthIn(max = 420.dp), minProgress)

@Composable
fun offlineStateLabel(state: OfflineDownloadAction): String = stringResource(
    when (state) {
        OfflineDownloadAction.NOT_DOWNLOADED -> R.string.offline_download_action_download
        OfflineDownloadAction.DOWNLOADING -> R.string.offline_download_state_downloading
        OfflineDownloadAction.FAILED -> R.string.offline_download_action_retry
        OfflineDownloadAction.DOWNLOADED -> R.string.offline_download_state_downloaded
    },
)

/** What a download's state line says: its status, with the share done while it runs. */
@Composable
fun downloadStatusText(entry: MediaEntry): String = when (entry.status) {
    DownloadStatus.QUEUED -> stringResource(R.string.offline_download_state_queued)
    DownloadStatus.DOWNLOADING, DownloadStatus.PAUSED ->
        entry.progress?.let { stringResource(R.string.offline_download_state_progress, (it * 100).toInt()) } ?: stringResource(R.string.offline_download_state_downloading)
    DownloadStatus.COMPLETED -> stringResource(R.string.offline_download_state_downloaded)
    DownloadStatus.FAILED -> stringResource(R.string.offline_download_state_failed)
}

/** "1:02:03" or "2:03". */
fun formatDuration(ms: Long): String {
    val seconds = (ms / 1000).coerceAtLeast(0)
    val h = seconds / 3600
    val m = seconds / 60 % 60
    val s = seconds % 60
    return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%d:%02d".format(m, s)
}

fun formatResumeLabel(resumeItem: ContentItemHolder, resources: Resources): String =
    resources.getString(R.string.media_resume_at, formatDuration(resumeItem.positionMs))

/** Key handling shared by the option buttons: each direction goes to its move, and counts as taken. */
private fun Modifier.optionMoves(left: () -> Any?, right: () -> Any?, up: () -> Any?, down: () -> Any?): Modifier = onPreviewKeyEvent { event ->
    if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
    when (event.key) {
        Key.DirectionLeft -> { left(); true }
        Key.DirectionRight -> { right(); true }
        Key.DirectionUp -> { up(); true }
        Key.DirectionDown -> { down(); true }
        else -> false
    }
}

/** A button of the series' option row; the moves say where each direction key takes focus. */
@Composable
fun DetailOptionButton(
    text: String?,
    onClick: () -> Unit,
    icon: ImageVector? = null,
    primary: Boolean = false,
    enabled: Boolean = true,
    width: Dp,
    focusRequester: FocusRequester,
    testTag: String,
    maxWidth: Int,
    onMoveLeft: () -> Any?,
    onMoveRight: () -> Any?,
    onMoveUp: () -> Any?,
    onMoveDown: () -> Any?,
    contentDescription: String? = null,
    selected: Boolean = false,
    subtitle: String? = null,
) {
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    val background = when {
        focused -> AppColors.focusBorder()
        primary -> AppColors.accentColor()
        selected -> AppColors.accentColor().copy(alpha = 0.45f)
        else -> AppColors.surface
    }
    val content = if (focused) Color(0xFF10141C) else AppColors.textPrimary
    Row(
        Modifier.widthIn(min = width, max = maxWidth.dp).height(48.dp)
            .focusFrame(testTag, 240, focusRequester, true)
            .optionMoves(onMoveLeft, onMoveRight, onMoveUp, onMoveDown)
            .background(background, RoundedCornerShape(10.dp))
            .clickable(interaction, null, enabled = enabled, onClick = onClick)
            .padding(horizontal = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) Icon(icon, contentDescription ?: text, tint = content, modifier = Modifier.size(20.dp))
        if (text != null || subtitle != null) {
            Column {
                if (text != null) Text(text, color = content, style = MaterialTheme.typography.labelLarge, maxLines = 1, overflow = TextOverflow.Ellipsis)
                if (subtitle != null) Text(subtitle, color = content.copy(alpha = 0.8f), style = MaterialTheme.typography.labelSmall, maxLines = 1)
            }
        }
    }
}

/** The option row's back button. */
@Composable
fun DetailBackButton(
    onClick: () -> Unit,
    label: String,
    focusRequester: FocusRequester,
    testTag: String,
    maxWidth: Int,
    onMoveLeft: () -> Any?,
    onMoveRight: () -> Any?,
    onMoveUp: () -> Any?,
    onMoveDown: () -> Any?,
) = DetailOptionButton(
    text = label, onClick = onClick, width = 96.dp, focusRequester = focusRequester, testTag = testTag, maxWidth = maxWidth,
    onMoveLeft = onMoveLeft, onMoveRight = onMoveRight, onMoveUp = onMoveUp, onMoveDown = onMoveDown,
)

/**
 * A button of an episode's download row: [onFocused], [onUnfocused], [onLeft] and [onRight] are
 * where the left, right, up and down keys take focus.
 */
@Composable
fun ActionButton(
    modifier: Modifier?,
    onClick: () -> Unit,
    icon: ImageVector,
    label: String,
    width: Dp,
    focusRequester: FocusRequester,
    focusKey: String,
    focusOffset: Int,
    onFocused: () -> Unit,
    onUnfocused: () -> Unit,
    onLeft: () -> Unit,
    onRight: () -> Unit,
) {
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    val content = if (focused) Color(0xFF10141C) else AppColors.textPrimary
    Row(
        (modifier ?: Modifier).width(width).height(48.dp)
            .focusFrame(focusKey, focusOffset, focusRequester, true)
            .optionMoves(onFocused, onUnfocused, onLeft, onRight)
            .background(if (focused) AppColors.focusBorder() else AppColors.surface, RoundedCornerShape(10.dp))
            .clickable(interaction, null, onClick = onClick)
            .padding(horizontal = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, label, tint = content, modifier = Modifier.size(20.dp))
        Text(label, color = content, style = MaterialTheme.typography.labelMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** How many copies of the series the playlists hold. */
@Composable
fun VersionCountBadge(count: Int, modifier: Modifier?) {
    Text(
        stringResource(R.string.media_version_count, count),
        color = AppColors.textMuted,
        style = MaterialTheme.typography.labelMedium,
        modifier = (modifier ?: Modifier).border(1.dp, AppColors.outline, RoundedCornerShape(6.dp)).padding(horizontal = 8.dp, vertical = 4.dp),
    )
}

/**
 * Runs [action] when one of [keys] is let go here after it was pressed here; a press that began
 * elsewhere (the player takes the presses it handles) is left alone.
 */
fun Modifier.onKeyPress(keys: Set<Key>, action: () -> Unit): Modifier = composed {
    val pressed = remember { booleanArrayOf(false) }
    onKeyEvent { event ->
        if (event.key !in keys) return@onKeyEvent false
        when (event.type) {
            KeyEventType.KeyDown -> { pressed[0] = true; true }
            KeyEventType.KeyUp -> pressed[0].also { was -> pressed[0] = false; if (was) action() }
            else -> false
        }
    }
}

/** A full-screen sheet over the screen: a panel of [content] that BACK closes through [onDismiss]. */
@Composable
fun Sheet(tag: String, onDismiss: () -> Unit, content: @Composable () -> Unit) {
    Box(
        Modifier.testTag(tag).fillMaxSize().background(Color(0xCC000000)).onKeyPress(setOf(Key.Back, Key.Escape), onDismiss).padding(32.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            Modifier.widthIn(max = 520.dp).background(AppColors.surface, RoundedCornerShape(16.dp)).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) { content() }
    }
}

/**
 * A sheet's row: focus shows it; OK runs [onClick]. Up and down move between [rows] (a
 * FocusSearchHandler each way) and keep focus in the sheet at its ends, as left and right do.
 */
@Composable
internal fun SheetRow(label: String, supporting: String?, icon: ImageVector?, requester: FocusRequester, rows: List<FocusRequester>, enabled: Boolean, onClick: () -> Unit) {
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    val up = remember(rows) { com.jalvarix.zeroandroid.ui.screens.FocusSearchHandler(rows, { true }, 0) }
    val down = remember(rows) { com.jalvarix.zeroandroid.ui.screens.FocusSearchHandler(rows, { true }, 1) }
    val content = if (focused) Color(0xFF10141C) else AppColors.textPrimary
    Row(
        Modifier.fillMaxWidth().focusRequester(requester)
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                when (event.key) {
                    Key.DirectionUp -> up.invoke(requester) as Boolean
                    Key.DirectionDown -> down.invoke(requester) as Boolean
                    Key.DirectionLeft, Key.DirectionRight -> true
                    else -> false
                }
            }
            .background(if (focused) AppColors.focusBorder() else Color.Transparent, RoundedCornerShape(8.dp))
            .clickable(interaction, null, enabled = enabled, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) Icon(icon, null, tint = content, modifier = Modifier.size(20.dp))
        Column {
            Text(label, color = content, style = MaterialTheme.typography.bodyLarge, maxLines = 1)
            if (supporting != null) Text(supporting, color = content.copy(alpha = 0.75f), style = MaterialTheme.typography.labelMedium, maxLines = 2)
        }
    }
}

/** The episode's action sheet: [actions] as rows, the first focused; [busy] holds them while an action runs. */
@Composable
fun EpisodeActionsDialog(
    title: String,
    subtitle: String,
    actions: List<ActionItem>,
    onDismiss: () -> Unit,
    onAction: (ActionItem) -> Unit,
    busy: Boolean,
    tag: String,
    description: String?,
) {
    // Focus goes back to where it was when the sheet opened (the episode), before the sheet goes.
    val registry = com.jalvarix.zeroandroid.ui.focus.LocalFocusRecoveryRegistry.current
    val previous = remember { registry?.lastKey() }
    val restore = { previous?.let { registry?.requestFocus(it) }; Unit }
    Sheet(tag, { restore(); onDismiss() }) {
        val rows = remember(actions.size) { List(actions.size) { FocusRequester() } }
        Text(title, color = AppColors.textPrimary, style = MaterialTheme.typography.titleLarge, maxLines = 2)
        if (subtitle.isNotEmpty()) Text(subtitle, color = AppColors.textMuted, style = MaterialTheme.typography.labelLarge)
        if (description != null) Text(description, color = AppColors.textMuted, style = MaterialTheme.typography.bodySmall, maxLines = 3, overflow = TextOverflow.Ellipsis)
        actions.forEachIndexed { index, action ->
            SheetRow(action.label, action.supportingText, action.icon, rows[index], rows, !busy) { restore(); onAction(action) }
        }
        androidx.compose.runtime.LaunchedEffect(Unit) { rows.firstOrNull()?.let { runCatching { it.requestFocus() } } }
    }
}

/**
 * The series' copies in the playlists, to play the episode from one of them: in [mode] RESUME
 * from [resumeLabel]'s position, else from the start.
 */
@Composable
fun VersionPicker(
    title: String,
    versions: List<SeriesVersion>,
    onDismiss: () -> Unit,
    onSelect: (SeriesVersion) -> Unit,
    mode: VersionPickerMode,
    episodeLabel: String?,
    seriesId: String,
    resumeLabel: String?,
    isDownloaded: Boolean,
    starting: Boolean,
    tag: String,
    versionCount: Int,
    sourceCount: Int,
) = Sheet(tag, onDismiss) {
    val rows = remember(versions.size) { List(versions.size) { FocusRequester() } }
    Text(title, color = AppColors.textPrimary, style = MaterialTheme.typography.titleLarge, maxLines = 1)
    Text(
        listOfNotNull(episodeLabel, if (mode == VersionPickerMode.RESUME) resumeLabel else null, stringResource(R.string.media_version_sources, versionCount, sourceCount))
            .joinToString(" · "),
        color = AppColors.textMuted, style = MaterialTheme.typography.labelLarge,
    )
    versions.forEachIndexed { index, version ->
        val offline = isDownloaded && version.rowId == seriesId
        SheetRow(version.sourceName, if (offline) stringResource(R.string.offline_download_state_downloaded) else null, null, rows[index], rows, !starting) { onSelect(version) }
    }
    androidx.compose.runtime.LaunchedEffect(Unit) { rows.firstOrNull()?.let { runCatching { it.requestFocus() } } }
}

/**
 * Plays the trailer at [url] on [player] (the app's player screen shows it) and calls [onStop]
 * once the player no longer plays it: after it ends, or after BACK closed the player.
 */
@Composable
fun TrailerOverlay(url: String, player: com.jalvarix.zeroandroid.data.trailers.TrailerPlayer, settings: kotlinx.coroutines.flow.Flow<com.jalvarix.zeroandroid.data.trailers.TrailerSettings>, onStop: () -> Unit) {
    val title = stringResource(R.string.audit_ui_media_details_trailer)
    androidx.compose.runtime.LaunchedEffect(url) {
        player.play(url, title, settings.first().autoplay)
        // The session first shows the trailer, then anything else (or nothing) ends it here.
        player.session.first { it.request?.id == player.idOf(url) }
        player.session.first { it.request?.id != player.idOf(url) }
        onStop()
    }
}
