package sd

import androidx.compose.ui.graphics.vector.ImageVector
import com.jalvarix.zeroandroid.ui.components.solidIcon

/** The app's icon getters that the shrinker filed under this name. */
object l_2 {
    private val play by lazy { solidIcon("play", 7f to 4f, 20f to 12f, 7f to 20f) }

    /** Placeholder "play" icon: a triangle pointing right (the onboarding header's first icon). */
    @JvmStatic
    fun p(): ImageVector = play
}
