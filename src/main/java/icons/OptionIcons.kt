package icons

import com.jalvarix.zeroandroid.ui.components.solidIcon

/**
 * The series screen's and the playlist picker's icon getters. The shrunk build filed them under
 * org.bouncycastle.jsse.provider.k2_2, a package the test host (Robolectric) always loads from
 * outside the app, where an ImageVector can't be returned; they stand here under the letters the
 * callers use.
 */
object OptionIcons {
    private val favorite by lazy { solidIcon("favorite", 12f to 4f, 20f to 12f, 12f to 20f, 4f to 12f) }
    private val external by lazy { solidIcon("external", 4f to 8f, 14f to 8f, 14f to 4f, 20f to 4f, 20f to 10f, 16f to 10f, 16f to 20f, 4f to 20f) }
    private val downloading by lazy { solidIcon("downloading", 6f to 3f, 18f to 3f, 13f to 12f, 18f to 21f, 6f to 21f, 11f to 12f) }
    private val playlists by lazy {
        solidIcon("playlists", 3f to 5f, 21f to 5f, 21f to 19f, 3f to 19f, 3f to 15f, 17f to 15f, 17f to 13f, 3f to 13f, 3f to 11f, 17f to 11f, 17f to 9f, 3f to 9f)
    }

    /** "Remove from favourites": a filled diamond. */
    @JvmStatic
    fun m() = favorite

    /** "Open with another player": a box with a corner arrow. */
    @JvmStatic
    fun q() = external

    /** "Downloading": an hourglass. */
    @JvmStatic
    fun s() = downloading

    /** The playlist picker: a stack of bars. */
    @JvmStatic
    fun w() = playlists
}
