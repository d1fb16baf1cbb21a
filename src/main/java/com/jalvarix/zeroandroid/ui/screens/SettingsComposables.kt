/*
 * Draws the settings route as a column of titled sections whose rows read one snapshot of the
 * stored settings and write changes back through the settings repository in coroutines. Most rows
 * cycle to the next value with the list helper `after` and show the new value only once the
 * settings flow emits it. The sync page and the device pages replace the whole list through early
 * returns, and the remembered flags set by their close callbacks bring focus back to the row that
 * opened them. The network rows keep a local form that is written only by the save and clear rows.
 * The row composables below share one focus look through rowColors, and every row is clickable
 * only while its section is enabled.
 */
@file:JvmName("SettingsComposables")

package com.jalvarix.zeroandroid.ui.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.jalvarix.playerzero.tv.sideload.R
import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.data.network.ProxyScope
import com.jalvarix.zeroandroid.data.settings.AppTheme
import com.jalvarix.zeroandroid.data.settings.AppTimeFormat
import com.jalvarix.zeroandroid.data.settings.LiveUpDownKeyMode
import com.jalvarix.zeroandroid.data.settings.PreferredLanguage
import com.jalvarix.zeroandroid.data.settings.ProgramReminderDueAction
import com.jalvarix.zeroandroid.data.settings.StartupChannelMode
import com.jalvarix.zeroandroid.data.settings.SubtitleTextSize
import com.jalvarix.zeroandroid.ui.DefaultsFactory
import com.jalvarix.zeroandroid.ui.components.SettingEntry
import com.jalvarix.zeroandroid.ui.components.SettingsOption
import com.jalvarix.zeroandroid.ui.components.TopBarBackdrop
import kotlinx.coroutines.launch
import layout.LayoutSpec

/**
 * Fills each section's card and, once the rows scroll under it, the title bar.
 */
private val SectionColor = Color(0xFF1A2030)
private val TextColor = Color.White
/**
 * Internal so other screens can use the same muted and error text colors. On this screen they
 * colour the result lines and the label above an open text field.
 */
internal val MutedColor = Color(0xFFB8C2D0)
internal val ErrorColor = Color(0xFFFF8A80)
/**
 * Used only by RendererRow, together with a white border, to mark focus.
 */
private val FocusedRowColor = Color(0xFF2E3A52)

/** The settings route: each row shows a stored setting, Enter moves it to its next value. */
@Composable
fun SettingsScreen(container: AppContainer, isCurrent: Boolean) {
    val store = container.settingsRepository
    val network = container.networkSettings
    // Every value shown below comes from this one snapshot. A click computes the next value from
    // it, and the row changes only after the repository's flow emits the stored result.
    val settings by store.settings.collectAsState()
    val scope = rememberCoroutineScope()
    val resources = LocalContext.current.resources
    // The line under the backup section. The pair holds the text and whether it is an error, and
    // null hides the line.
    var backupMessage by remember { mutableStateOf<Pair<String, Boolean>?>(null) }
    // OpenDocument hands back null when the picker is dismissed, so nothing runs then.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { file ->
        if (file != null) scope.launch {
            // Restore runs in a coroutine. Success shows the restored text as a normal line, and a
            // thrown exception shows its message, or its toString when the message is null, as an
            // error.
            backupMessage = runCatching { container.backupImporter.restore(file) }
                .fold({ resources.getString(R.string.settings_backup_restored) to false }, { (it.message ?: it.toString()) to true })
        }
    }
    // Sync: its settings page takes the route's place until Back; focus then returns to its row.
    var syncOpen by remember { mutableStateOf(false) }
    // Set only when the sync page closes. The LaunchedEffect at the end of the function reads it
    // to give focus back to the sync row.
    var syncClosed by remember { mutableStateOf(false) }
    val syncRow = remember { FocusRequester() }
    // The early return also drops everything remembered below it from the composition. When the
    // list comes back, its scroll state starts afresh and the LaunchedEffect keyed on syncClosed
    // enters anew, which is what moves focus to the sync row.
    if (syncOpen) {
        SyncSettingsPage(container) { syncOpen = false; syncClosed = true }
        return
    }
    // Devices: a page such as the lights screen shows in place of the list until Back.
    var page by remember { mutableStateOf<String?>(null) }
    // Remembered above the page's early return so that it survives while the page shows.
    // DeviceRows receives it once the list comes back.
    var closedPage by remember { mutableStateOf<String?>(null) }
    // The close callback records which page closed before clearing page, so that DeviceRows sees
    // the name on the next composition.
    page?.let { SettingsPage(container, it) { closedPage = it; page = null }; return }
    // The title is the page's top bar: its backdrop shows while the rows are scrolled under it.
    val scroll = rememberScrollState()
    // Remembered once, so the collector and the title read the same backdrop object for the life
    // of the list.
    val backdrop = remember { DefaultsFactory(16).invoke() as TopBarBackdrop }
    // With derivedStateOf, readers are told only when the scroll crosses zero, not on every
    // scrolled pixel.
    val reveal = remember { derivedStateOf { scroll.value > 0 } }
    // Keyed on the single backdrop, so the collector starts once and runs until the list leaves
    // the composition.
    LaunchedEffect(backdrop) { topBarRevealCollector(reveal, backdrop) }
    Column {
    Text(stringResource(R.string.settings_title), color = TextColor, style = MaterialTheme.typography.headlineMedium,
        modifier = Modifier.fillMaxWidth().background(if (backdrop.revealed) SectionColor else Color.Transparent))
    Column(Modifier.verticalScroll(scroll), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // A section's rows are enabled only while this route is the current one, and all sections
        // are 560 dp wide.
        settingsSection(LayoutSpec(stringResource(R.string.settings_section_display)) { enabled ->
            ChoiceRow(R.string.settings_guide_hours, "${settings.guideHoursOnScreen} h", enabled) {
                // Cycles 2 → 3 → 4 → 2. A stored value outside the list has index -1, so the next
                // value is 2.
                scope.launch { store.setGuideHoursOnScreen(listOf(2, 3, 4).after(settings.guideHoursOnScreen)) }
            }
            ToggleChoiceRow(R.string.settings_channel_numbers, settings.showChannelNumbers, enabled) {
                // A toggle asks for the inverse of its value (ScreenLambda2 28).
                ScreenLambda2(28, ToggleState(!enabled, settings.showChannelNumbers), { shown: Any? -> scope.launch { store.setShowChannelNumbers(shown as Boolean) } }).invoke()
            }
            ChoiceRow(R.string.settings_clock_format, label(settings.appTimeFormat), enabled) {
                // ScreenLambda3 gets the format that follows the current one in AppTimeFormat's
                // entry order.
                ScreenLambda3(scope, container, AppTimeFormat.entries.after(settings.appTimeFormat), 22)()
            }
            // The format's sample time, as SettingsFunction previews the row's entry.
            val clockEntry = SettingEntry("settings:main:clock-format:" + settings.appTimeFormat.name.lowercase(), remember { mutableStateOf<Any?>(null) })
            // SettingsFunction(2) is applied to the entry and the result is cast to
            // SettingsOption; its trailing content is drawn in this padded row.
            Row(Modifier.padding(horizontal = 12.dp)) { (SettingsFunction(2)(clockEntry) as SettingsOption).trailing() }
            ChoiceRow(R.string.settings_font_scale, "${settings.appFontScalePercent}%", enabled) {
                scope.launch { store.setAppFontScalePercent(listOf(85, 100, 115, 130).after(settings.appFontScalePercent)) }
            }
            // Puts the font scale back at 100%, one of the four values the row above cycles
            // through.
            ActionRow(itemFace(6, resources), enabled) { scope.launch { store.setAppFontScalePercent(100) } }
            ChoiceRow(R.string.settings_theme, label(settings.appTheme), enabled) {
                // The next theme is computed from the value inside edit, not from the composed
                // snapshot, so it follows whatever is stored when the edit runs.
                scope.launch { store.edit { it.copy(appTheme = AppTheme.entries.after(it.appTheme)) } }
            }
        }, isCurrent, 560f)
        settingsSection(LayoutSpec(stringResource(R.string.settings_section_playback)) { enabled ->
            ChoiceRow(R.string.settings_subtitle_size, label(settings.subtitleTextSize), enabled) {
                scope.launch { store.setSubtitleTextSize(SubtitleTextSize.entries.after(settings.subtitleTextSize)) }
            }
            ChoiceRow(R.string.settings_subtitle_language, settings.preferredSubtitleLanguage.tag, enabled) {
                // The six tags are mapped once at load. If the stored language equals none of
                // them, indexOf gives -1 and the next choice is the first entry, the one made from
                // "auto".
                ScreenLambda2(14, { language: Any? -> scope.launch { store.edit { it.copy(preferredSubtitleLanguage = language as PreferredLanguage) } } }, SubtitleLanguages.after(settings.preferredSubtitleLanguage)).invoke()
            }
            ChoiceRow(R.string.settings_up_down_keys, label(settings.liveUpDownKeyMode), enabled) {
                scope.launch { upDownKeyModeSaver(store, LiveUpDownKeyMode.entries.after(settings.liveUpDownKeyMode)) }
            }
            // The shown mode is built from two stored fields, while the click writes the next mode
            // through a single setter.
            val startup = StartupChannelMode.of(settings.playLastChannelOnAppStart, settings.lastChannelStartupMode)
            ChoiceRow(R.string.settings_startup_channel, label(startup), enabled) {
                ScreenLambda2(12, { mode: Any? -> scope.launch { store.setStartupChannelMode(mode as StartupChannelMode) } }, StartupChannelMode.entries.after(startup)).invoke()
            }
            Text(stringResource(R.string.settings_reminder_due), color = TextColor, modifier = Modifier.padding(horizontal = 12.dp))
            // The reminder buttons have no enabled flag of their own, so focus is kept out by
            // cancelling entry into the group while the section is disabled.
            Row(Modifier.focusGroup().focusProperties { onEnter = { if (!enabled) cancelFocusChange() } }) {
                ReminderDueChoice(settings.programReminderDueAction) { scope.launch { store.setProgramReminderDueAction(it) } }
            }
        }, isCurrent, 560f)
        settingsSection(LayoutSpec(stringResource(R.string.settings_section_network)) { enabled ->
            NetworkRows(network, enabled)
        }, isCurrent, 560f)
        settingsSection(LayoutSpec(stringResource(R.string.settings_section_backup)) { enabled ->
            ActionRow(itemFace(4, resources), enabled) {
                // Launching the picker can throw, for example when no app handles OpenDocument,
                // and that message shows as an error. A successful launch sets the line to null,
                // which clears any earlier message.
                backupMessage = runCatching { picker.launch(arrayOf("application/json", "text/plain")) }
                    .exceptionOrNull()?.let { (it.message ?: it.toString()) to true }
            }
            ActionRow({ focused -> ResetLabel(focused) }, enabled) {
                scope.launch {
                    // The reset runs before the confirmation is set, so the message shows only if
                    // resetSettings returns without throwing.
                    store.resetSettings()
                    backupMessage = resources.getString(R.string.settings_reset_done) to false
                }
            }
            // The error flag chooses the colour of the result line.
            backupMessage?.let { (text, isError) -> Text(text, color = if (isError) ErrorColor else MutedColor) }
        }, isCurrent, 560f)
        // Profiles and source names.
        settingsSection(LayoutSpec(stringResource(R.string.profiles_section)) { enabled -> ProfileRows(container, enabled) }, isCurrent, 560f)
        settingsSection(LayoutSpec(stringResource(R.string.settings_section_sources)) { enabled -> SourceNameRows(container, enabled) }, isCurrent, 560f)
        // Unlike the sections around it, this one gets isCurrent itself and is not wrapped in
        // settingsSection here.
        OfferSection(container, isCurrent)
        // Sync: its settings page.
        settingsSection(LayoutSpec(stringResource(R.string.settings_section_sync)) { enabled ->
            RendererRow(RowContentRenderer(stringResource(R.string.sync_page_title), false, 0), enabled, Modifier.focusRequester(syncRow)) { syncOpen = true }
        }, isCurrent, 560f)
        // Devices: the lights and the phone remote.
        settingsSection(LayoutSpec(stringResource(R.string.settings_section_devices)) { enabled ->
            DeviceRows(container, enabled, closedPage) { page = it }
        }, isCurrent, 560f)
        // Film and series details: the user's TMDB key.
        settingsSection(LayoutSpec(stringResource(R.string.settings_section_metadata)) { enabled -> TmdbKeyRows(container, enabled) }, isCurrent, 560f)
    }
    }
    // Runs when syncClosed changes and again whenever the list re-enters the composition while
    // syncClosed is true.
    LaunchedEffect(syncClosed) { if (syncClosed) syncRow.focusSoon() }
}

/** A titled settings section of [width] dp; its rows take focus only while [enabled]. */
@Composable
fun settingsSection(content: LayoutSpec, enabled: Boolean, width: Float) {
    // A disabled section is drawn at half opacity. Each row enforces its own disabled state
    // through the enabled flag it receives.
    Column(
        Modifier.width(width.dp).alpha(if (enabled) 1f else 0.5f).background(SectionColor, RoundedCornerShape(12.dp)).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        com.jalvarix.zeroandroid.ui.components.KindText(content.title, com.jalvarix.zeroandroid.ui.components.TextKinds.SECTION_TITLE)
        // The rows lambda runs in this Column's scope and receives the same enabled flag that set
        // the alpha.
        content.rows(this, enabled)
    }
}

/**
 * Edits proxy and DNS-over-HTTPS settings through a local form, and shows the outcome of the last
 * save or clear below the rows.
 */
@Composable
private fun NetworkRows(network: com.jalvarix.zeroandroid.data.network.NetworkSettings, enabled: Boolean) {
    val proxy by network.getProxyStateFlow().collectAsState()
    val doh by network.dohFlowView.collectAsState()
    val resources = LocalContext.current.resources
    // The form fields are seeded once from the flows' first values. The remember calls have no
    // keys, so later emissions do not overwrite typed text.
    var host by remember { mutableStateOf(proxy.host) }
    // A stored port of 0 shows as an empty field.
    var port by remember { mutableStateOf(if (proxy.port == 0) "" else proxy.port.toString()) }
    var username by remember { mutableStateOf(proxy.username) }
    // Never seeded, because the stored password is not read back; the label at the password row
    // marks when one is saved.
    var password by remember { mutableStateOf("") }
    var proxyEnabled by remember { mutableStateOf(proxy.enabled) }
    var proxyScope by remember { mutableStateOf(proxy.scope) }
    var endpoint by remember { mutableStateOf(doh.endpoint) }
    var dohEnabled by remember { mutableStateOf(doh.enabled) }
    var message by remember { mutableStateOf<Pair<String, Boolean>?>(null) }
    fun attempt(done: Int, action: () -> Unit) {
        // Success shows the string resource passed as done, and a throw shows the exception's
        // message as an error.
        message = runCatching(action).fold({ resources.getString(done) to false }, { (it.message ?: it.toString()) to true })
    }
    InputRow(R.string.settings_proxy_host, host, enabled) { host = it }
    InputRow(R.string.settings_proxy_port, port, enabled) { port = it }
    InputRow(R.string.settings_proxy_username, username, enabled) { username = it }
    // The label switches to the saved variant while a password is stored, even though the field
    // stays empty.
    InputRow(if (proxy.hasPassword) R.string.settings_proxy_password_saved else R.string.settings_proxy_password, password, enabled, secret = true) {
        password = it
    }
    ToggleChoiceRow(R.string.settings_proxy_enabled, proxyEnabled, enabled) { proxyEnabled = !proxyEnabled }
    ChoiceRow(R.string.settings_proxy_scope, label(proxyScope), enabled) { proxyScope = ProxyScope.entries.after(proxyScope) }
    ChoiceRow(R.string.settings_proxy_save, "", enabled) {
        // An empty password field keeps the saved password.
        val form = ProxyFormValues(host, port.trim().toIntOrNull() ?: -1, username, password.ifEmpty { null }, proxyScope, proxyEnabled)
        // ScreenLambda 10 saves the form, clearing the typed password once saved; false: NetworkSettings refused it.
        attempt(R.string.settings_proxy_saved) {
            // check throws an IllegalStateException whose message is the not-saved text unless the
            // lambda returns true, and attempt turns that into an error line. A port of "8080"
            // becomes 8080, while an empty or non-numeric port becomes -1.
            check(ScreenLambda(10, network, { password = "" })(form) == true) { resources.getString(R.string.settings_proxy_not_saved) }
        }
    }
    ChoiceRow(R.string.settings_proxy_clear, "", enabled) {
        attempt(R.string.settings_proxy_cleared) { network.clearProxySettings() }
        // These lines run after attempt returns whether or not the clear threw, because attempt
        // catches the exception.
        host = ""; port = ""; username = ""; password = ""; proxyEnabled = false
    }
    InputRow(R.string.settings_doh_endpoint, endpoint, enabled) { endpoint = it }
    ToggleChoiceRow(R.string.settings_doh_enabled, dohEnabled, enabled) { dohEnabled = !dohEnabled }
    ChoiceRow(R.string.settings_doh_save, "", enabled) {
        attempt(R.string.settings_doh_saved) { network.setDohSettings(endpoint, dohEnabled) }
    }
    // Clears the stored DoH settings, then empties the local endpoint and switches the toggle off.
    ActionRow(itemFace(7, resources), enabled) {
        attempt(R.string.settings_doh_cleared) { network.clearDohSettings() }
        endpoint = ""; dohEnabled = false
    }
    message?.let { (text, isError) -> Text(text, color = if (isError) ErrorColor else MutedColor) }
}

/** The values of the proxy form, as the settings screen hands them to NetworkSettings. */
class ProxyFormValues(
    val host: String,
    val port: Int,
    val username: String,
    val password: String?,
    val type: ProxyScope?,
    val enabled: Boolean,
)

private val SubtitleLanguages = listOf("auto", "app", "en", "es", "fr", "de").map(PreferredLanguage::fromTag)

/**
 * Returns the element after value and wraps at the end. For [85, 100, 115, 130], 130 gives 85, and
 * a value not in the list gives the first element. On an empty list the modulo by zero throws.
 */
private fun <T> List<T>.after(value: T): T = this[(indexOf(value) + 1) % size]

/**
 * A name such as LIGHT_DARK becomes "Light dark": lower case, underscores turned into spaces,
 * first letter capitalised.
 */
private fun label(value: Enum<*>): String = value.name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }

/**
 * Returns a background and content colour pair. A focused row gets a light background with dark
 * text, and any other row gets a transparent background with white text.
 */
@Composable
internal fun rowColors(interaction: MutableInteractionSource): Pair<Color, Color> {
    val focused by interaction.collectIsFocusedAsState()
    return if (focused) Color(0xFFE0E6F0) to Color(0xFF10141C) else Color.Transparent to TextColor
}

/** A setting's name and value; Enter (or a click) runs [onClick]. */
@Composable
internal fun ChoiceRow(title: Int, value: String, enabled: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) =
    ChoiceRow(stringResource(title), value, enabled, modifier, onClick)

/**
 * The clickable passes a null indication, so the colours from rowColors are the only sign of
 * focus. A disabled row neither takes focus nor runs onClick.
 */
@Composable
internal fun ChoiceRow(title: String, value: String, enabled: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val interaction = remember { MutableInteractionSource() }
    val (background, content) = rowColors(interaction)
    Row(
        modifier.fillMaxWidth().background(background, RoundedCornerShape(8.dp))
            .clickable(interaction, null, enabled = enabled, onClick = onClick).padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, color = content, modifier = Modifier.weight(1f))
        Text(value, color = content)
    }
}

/** A row that [renderer] (RowContentRenderer) draws; Enter (or a click) runs [onClick], and a frame shows its focus. */
@Composable
internal fun RendererRow(renderer: RowContentRenderer, enabled: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    val shape = RoundedCornerShape(8.dp)
    Box(
        modifier.fillMaxWidth().background(if (focused) FocusedRowColor else Color.Transparent, shape)
            .border(2.dp, if (focused) TextColor else Color.Transparent, shape)
            .clickable(interaction, null, enabled = enabled, onClick = onClick),
    ) {
        // The renderer is invoked as the box's composable content. Focus is shown by the box's
        // background and border, not by the renderer.
        @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
        (renderer as @Composable () -> Unit)()
    }
}

/** An on/off setting drawn as RowContentRenderer's toggle row. */
@Composable
private fun ToggleChoiceRow(title: Int, on: Boolean, enabled: Boolean, onClick: () -> Unit) =
    RendererRow(RowContentRenderer(stringResource(title), on, 0, if (on) R.string.settings_on else R.string.settings_off, 1), enabled, onClick = onClick)

/** A row whose face is drawn by [content], told whether the row has focus. */
@Composable
internal fun ActionRow(face: @Composable RowScope.(focused: Boolean) -> Unit, enabled: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    // Only the background is used. The face receives focused and chooses its own content colours.
    val (background, _) = rowColors(interaction)
    Row(
        modifier.fillMaxWidth().background(background, RoundedCornerShape(8.dp))
            .clickable(interaction, null, enabled = enabled, onClick = onClick).padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) { face(focused) }
}

/** The reminder-due choice, one button per action, as the first commit's ReminderSettingsComposable draws it. */
@Suppress("UNCHECKED_CAST")
@Composable
private fun RowScope.ReminderDueChoice(current: ProgramReminderDueAction, onChange: (ProgramReminderDueAction) -> Unit) =
    (ReminderSettingsComposable(current, { action: Any? -> onChange(action as ProgramReminderDueAction) }, 1) as @Composable RowScope.() -> Unit)()

/** One of the settings action faces that [SettingsItemContent] draws (a composable RowScope.(Boolean) body). */
@Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
internal fun itemFace(variant: Int, resources: android.content.res.Resources) =
    SettingsItemContent(variant, resources) as @Composable RowScope.(Boolean) -> Unit

/**
 * The reset row's face: a SettingsActionButton with the reset icon, drawn focused when its row has
 * focus.
 */
@Composable
private fun ResetLabel(focused: Boolean) {
    com.jalvarix.zeroandroid.ui.components.SettingsActionButton.Button(
        stringResource(R.string.settings_reset), icon = vectors.ResetIcon.reset(), focused = focused,
    )
}

/**
 * A text setting: the row shows its value, Enter opens it for typing, and Enter or Back closes it
 * again, so the D-pad moves past it like any other row.
 */
@Composable
internal fun InputRow(title: Int, value: String, enabled: Boolean, secret: Boolean = false, onChange: (String) -> Unit) {
    // Switches the row between its read-only face and the text field.
    var editing by remember { mutableStateOf(false) }
    // Stays false until the field has been opened once. Without it, the first composition's
    // effect, with editing false, would pull focus onto this row.
    var edited by remember { mutableStateOf(false) }
    val row = remember { FocusRequester() }
    val field = remember { FocusRequester() }
    if (!editing) {
        // A secret value shows one bullet per character, so a four-letter password reads as four
        // dots.
        ChoiceRow(title, if (secret) "\u2022".repeat(value.length) else value, enabled, Modifier.focusRequester(row)) { editing = true; edited = true }
    } else {
        Column(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp)) {
            Text(stringResource(title), color = MutedColor)
            Spacer(Modifier.height(2.dp))
            // The field is controlled by the caller: it shows value and hands each change to
            // onChange without keeping text of its own.
            BasicTextField(
                value, onChange, singleLine = true,
                textStyle = TextStyle(color = TextColor),
                cursorBrush = SolidColor(TextColor),
                visualTransformation = if (secret) PasswordVisualTransformation() else VisualTransformation.None,
                modifier = Modifier.fillMaxWidth().focusRequester(field)
                    .onPreviewKeyEvent { event ->
                        val closes = event.key == Key.Enter || event.key == Key.DirectionCenter || event.key == Key.Back
                        // Closing only on the up event spends the whole key press here, so the row
                        // that gets focus back does not receive the end of the same press.
                        if (closes && event.type == KeyEventType.KeyUp) editing = false
                        // Down and up events of these keys are consumed, so Enter adds no line to
                        // the field and Back does not leave the screen while editing.
                        closes
                    }
                    .background(Color(0xFF2E5C9A), RoundedCornerShape(6.dp))
                    .padding(horizontal = 10.dp, vertical = 6.dp),
            )
        }
    }
    // Opening moves focus into the field. Closing returns focus to the row, but only after the
    // field has been opened at least once.
    LaunchedEffect(editing) { if (editing) field.requestFocus() else if (edited) row.requestFocus() }
}
