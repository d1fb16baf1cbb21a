package wc

import androidx.compose.ui.graphics.vector.ImageVector
import com.jalvarix.zeroandroid.ui.components.solidIcon

/** The app's icon getter R8 filed under this name: the first icon of a chosen settings row. */
object a_2 {
    private val check by lazy { solidIcon("check", 4f to 12f, 7f to 9f, 10f to 12f, 17f to 5f, 20f to 8f, 10f to 18f) }

    /** Placeholder "chosen" icon: a check mark. */
    @JvmStatic
    fun o(): ImageVector = check
}
