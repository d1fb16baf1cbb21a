package sd

import androidx.compose.ui.graphics.vector.ImageVector
import com.jalvarix.zeroandroid.ui.components.solidIcon

/** The app's icon getters that the shrinker filed under this name. */
object d {
    private val screen by lazy { solidIcon("screen", 2f to 4f, 22f to 4f, 22f to 17f, 14f to 17f, 15f to 20f, 9f to 20f, 10f to 17f, 2f to 17f) }

    /** Placeholder "TV screen" icon: a screen on a foot (the onboarding header and its framed visual). */
    @JvmStatic
    fun t(): ImageVector = screen
}
