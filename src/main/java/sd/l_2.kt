package sd

import androidx.compose.ui.graphics.vector.ImageVector
import com.jalvarix.zeroandroid.ui.components.solidIcon

/** The app's icon getters that the shrinker filed under this name. */
object l_2 {
    private val play by lazy { solidIcon("play", 7f to 4f, 20f to 12f, 7f to 20f) }

    /** Placeholder "play" icon: a triangle pointing right (the onboarding header's first icon). */
    @JvmStatic
    fun p(): ImageVector = play

    private val chevron by lazy { solidIcon("chevron", 8f to 5f, 11f to 5f, 18f to 12f, 11f to 19f, 8f to 19f, 15f to 12f) }

    /** Placeholder "opens" icon: a chevron pointing right (the second icon of a chosen settings row). */
    @JvmStatic
    fun r(): ImageVector = chevron
}
