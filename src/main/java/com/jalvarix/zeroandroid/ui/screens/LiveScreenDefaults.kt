package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import app.data.model.LiveSection
import com.jalvarix.zeroandroid.ui.ScreenAction
import com.jalvarix.zeroandroid.ui.ScreenMode
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.MutableStateFlow
import model.LiveEntry

// The defaults and list keys of the live screen that ComposeActionHandler and DefaultValueProvider
// (the screen's merged lambdas) hand out.

/** The defaults of the live screen's callbacks (each does nothing) and of its remembered states. */
object LiveScreenActions {
    @JvmStatic fun onEnabledChanged(enabled: Boolean): Any = Unit
    @JvmStatic fun onVisibleChanged(visible: Boolean): Any = Unit
    @JvmStatic fun onExpandedChanged(expanded: Boolean): Any = Unit
    @JvmStatic fun onActiveChanged(active: Boolean): Any = Unit
    @JvmStatic fun onEntrySelected(entry: LiveEntry): Any = Unit
    @JvmStatic fun onModeChanged(mode: ScreenMode): Any = Unit
    @JvmStatic fun onTextChanged(text: String): Any = Unit
    @JvmStatic fun onScreenEvent(event: ScreenEvent): Any = Unit
    @JvmStatic fun onScreenCommand(command: ScreenCommand): Any = Unit
    @JvmStatic fun onIdSelected(id: String): Any = Unit
    @JvmStatic fun onTargetOpened(target: ScreenTarget): Any = Unit
    @JvmStatic fun onTargetFocused(target: ScreenTarget): Any = Unit
    @JvmStatic fun onScreenAction(action: ScreenAction): Any = Unit

    /** The screen's state: nothing over it yet. */
    @JvmStatic fun defaultScreenState(): MutableState<ScreenUiState> = mutableStateOf(ScreenUiState(null, false, false, null))

    /** The selected entry's id: none. */
    @JvmStatic fun defaultSelectionState(): MutableState<String?> = mutableStateOf(null)

    /** The focused target: none. */
    @JvmStatic fun defaultFocusState(): MutableState<ScreenTarget?> = mutableStateOf(null)
}

/** The span of the guide: [hoursBefore] before the current half hour, [hoursAfter] after it. */
data class LiveScreenConfiguration(val hoursBefore: Int, val hoursAfter: Int) {
    companion object {
        @JvmStatic fun defaultConfiguration() = LiveScreenConfiguration(1, 6)
    }
}

/** What is over the screen: a message, whether a dialog or a menu shows, and the focused id. */
data class ScreenUiState(val message: String?, val dialogOpen: Boolean, val menuOpen: Boolean, val focusedId: String?)

/** A command the screen is given (its name). */
class ScreenCommand(val name: String)

/** Something on the screen that opens or takes focus: its id. */
class ScreenTarget(val id: String)

/** A section of a list, with what tells its copies apart. */
class SectionRef(@JvmField val section: LiveSection, @JvmField val qualifier: String?) : Identifiable {
    override fun getId(): String = ItemKeys.sectionKey(section, qualifier)
}

/** A source whose rows are keyed by position. */
interface IndexedSource {
    fun id(): String
}

/** A cell of a source's rows. */
class IndexedRef(@JvmField val source: IndexedSource, @JvmField val row: Int, @JvmField val column: Int, @JvmField val selected: Boolean) : Identifiable {
    override fun getId(): String = "h:${source.id()}:$row:$column:$selected"
}

/** A programme's detail row in a group. */
class DetailRef(
    @JvmField val group: String,
    @JvmField val id: String,
    @JvmField val kind: SectionKind2,
    @JvmField val label: String?,
    @JvmField val start: Int,
    @JvmField val end: Int,
    @JvmField val active: Boolean,
) : Identifiable {
    override fun getId(): String = id
}

/** What a detail row stands for. */
enum class SectionKind2 { CHANNEL, PROGRAMME }

/** The keys of the live screen's lists. */
object ItemKeys {
    /** A section's key, "s:<id>", with ":<qualifier>" when one tells its copies apart. */
    @JvmStatic fun sectionKey(section: LiveSection, qualifier: String?): String = "s:" + section.id + (qualifier?.let { ":$it" } ?: "")
}

/** A disposable effect whose disposal does nothing (kind 6: the shell's). */
class DisposableAction(private val kind: Int) : DisposableEffectResult {
    override fun dispose() = Unit
}

/** The overlays' shared size, in dp. */
object OverlayMetrics {
    @JvmField val size = 48f
}

/** The rows' shared size, in dp. */
object RowMetrics {
    @JvmField val size = 44f
}

/** The generation of the video layout the screen shows; it counts up as layouts are replaced. */
object VideoLayoutState {
    @JvmField val generation = AtomicLong()
}

/** What a live category has instead of a guide setting: nothing, or no guide at all. */
interface CategoryGuideSetting

// Holders that DefaultValueProvider reads as the screen's remembered values start.
object ScreenConstants { @JvmField val VALUE = 0 }
object SharedScreenState { @JvmField val state: ProvidableCompositionLocal<Any?> = compositionLocalOf { null } }
object OverlayScreenState { @JvmField val state: ProvidableCompositionLocal<Any?> = compositionLocalOf { null } }
object DialogScreenState { @JvmField val state: ProvidableCompositionLocal<Any?> = compositionLocalOf { null } }
object DetailScreenState { @JvmField val state: ProvidableCompositionLocal<Any?> = compositionLocalOf { null } }
object MenuScreenState { @JvmField val state: ProvidableCompositionLocal<Any?> = compositionLocalOf { null } }
object PanelScreenState { @JvmField val state: ProvidableCompositionLocal<Any?> = compositionLocalOf { null } }
object LocalsHolder { @JvmField val local: ProvidableCompositionLocal<Any?> = compositionLocalOf { null } }
object ListDefaults { @JvmField val items: List<Any?> = emptyList() }
object SpecHolder { @JvmField val spec: AnimationSpec<Float> = tween(200) }
object DefaultsHolder { @JvmField val value: Any? = null }

/** A flag the screen toggles (DefaultValueProvider kind 2). */
object ToggleFlowHolder { @JvmField val toggleFlow = MutableStateFlow(false) }
