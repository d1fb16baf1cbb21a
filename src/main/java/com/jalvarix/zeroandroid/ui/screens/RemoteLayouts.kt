package com.jalvarix.zeroandroid.ui.screens

import androidx.compose.ui.graphics.vector.ImageVector
import com.jalvarix.zeroandroid.data.settings.ColorOption
import geometry.PackedPoint

// The on-screen remotes' layouts that InitialValueSupplier 13 to 15 build (in units of a remote
// 280 wide, the centre line at x 140), and the small values its other kinds read.

/** How a button is drawn: a small or round key, a two-way rocker, a wide app key, a colour key. */
enum class ButtonStyle { Small, Round, Rocker, App, Colour }

/** What a button does: the TV's own keys, the moves (back, digits), or a key code it sends ([RemoteButton.keyCode]). */
enum class ButtonGroup { Tv, Moves, Change }

/** What a rocker steps: the volume or the channel. */
enum class ButtonExtra { Volume, Channel }

/** One button, centred on ([x], [y]): its [icon], or the digit [label]; the Android [keyCode] a Change button sends. */
class RemoteButton(
    val x: Float,
    val y: Float,
    val style: ButtonStyle,
    val group: ButtonGroup,
    val icon: ImageVector? = null,
    val label: Int? = null,
    val keyCode: Int = 0,
    val colour: ColorOption? = null,
    val extra: ButtonExtra? = null,
) {
    /** The call InitialValueSupplier makes; [defaults] tells which arguments were left at their defaults, which it passes as given. */
    constructor(x: Float, y: Float, style: ButtonStyle, group: ButtonGroup, icon: ImageVector?, label: Int?, keyCode: Int, colour: ColorOption?, extra: ButtonExtra?, @Suppress("UNUSED_PARAMETER") defaults: Int) :
        this(x, y, style, group, icon, label, keyCode, colour, extra)
}

/**
 * A remote's shape: its body's [cornerRadius] and [height], the direction pad centred at
 * ([padCentreY]) with its arrows at [arrowRadius] from the centre, its ring's [padRadius] and the
 * OK key's [okRadius]; the light at [light] where it has one; the [buttons].
 */
class RemoteLayout(
    val cornerRadius: Float,
    val height: Float,
    val arrowRadius: Float,
    val padCentreY: Float,
    val padRadius: Float,
    val okRadius: Float,
    val light: PackedPoint?,
    val buttons: List<RemoteButton>,
) {
    /** The call InitialValueSupplier makes; [defaults] tells which arguments were left at their defaults. */
    constructor(cornerRadius: Float, height: Float, arrowRadius: Float, padCentreY: Float, padRadius: Float, okRadius: Float, light: PackedPoint?, buttons: List<RemoteButton>, @Suppress("UNUSED_PARAMETER") defaults: Int) :
        this(cornerRadius, height, arrowRadius, padCentreY, padRadius, okRadius, light, buttons)

    companion object {
        /** The full remote, the compact one and the classic one with digit and colour keys. */
        @JvmStatic
        fun all(): List<RemoteLayout> = (13..15).map { InitialValueSupplier(it).build() as RemoteLayout }
    }
}

/** The play/pause icon of the remotes (InitialValueSupplier 16), built once. */
object LazyIcon {
    @JvmField
    val lazy: Lazy<ImageVector> = kotlin.lazy { InitialValueSupplier(16).build() as ImageVector }
}

/** A list screen's empty placeholder. */
object Placeholders {
    @JvmField
    val EMPTY: List<Nothing> = emptyList()
}

/** The settings list's default gap. */
object SettingsDefaults {
    @JvmField
    val DefaultSpacing: Float = 12f
}

/** A default flag the settings read. */
object DefaultFlags {
    @JvmField
    val Flag: Boolean = false
}

/**
 * The classic remote's "info" key icon (a placeholder: a tall bar). The shrunk build filed its
 * getter under org.bouncycastle.jsse.provider (k2_2.n); classes in that package load outside the
 * test host's sandbox and cannot reach Compose, so it lives here.
 */
object RemoteIcons {
    private val info by lazy { com.jalvarix.zeroandroid.ui.components.solidIcon("info", 10f to 4f, 14f to 4f, 14f to 20f, 10f to 20f) }

    @JvmStatic
    fun info() = info
}
