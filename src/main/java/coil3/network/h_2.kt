package coil3.network

import com.jalvarix.zeroandroid.ui.components.solidIcon

/** The app's remote-button icon getters R8 filed under this name (not coil's): captions, home, settings. */
object h_2 {
    private val captions by lazy { solidIcon("captions", 3f to 6f, 21f to 6f, 21f to 18f, 12f to 18f, 8f to 21f, 8f to 18f, 3f to 18f) }
    private val home by lazy { solidIcon("home", 12f to 3f, 21f to 11f, 18f to 11f, 18f to 20f, 6f to 20f, 6f to 11f, 3f to 11f) }
    private val settings by lazy { solidIcon("settings", 12f to 2f, 21f to 7f, 21f to 17f, 12f to 22f, 3f to 17f, 3f to 7f) }

    @JvmStatic fun i() = captions
    @JvmStatic fun l() = home
    @JvmStatic fun m() = settings
}
