package qc

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/** The app's icon getter R8 filed under this name: the skip-hold hint icon, a held button (a ring round a dot). */
object a_2 {
    private var hint: ImageVector? = null

    @JvmStatic
    fun n(): ImageVector = hint ?: ImageVector.Builder("Zero.HoldHint", 24.dp, 24.dp, 24f, 24f).apply {
        path(fill = SolidColor(Color.Black)) {
            moveTo(12f, 3f)
            arcToRelative(9f, 9f, 0f, true, true, 0f, 18f)
            arcToRelative(9f, 9f, 0f, true, true, 0f, -18f)
            close()
            moveTo(12f, 5f)
            arcToRelative(7f, 7f, 0f, true, false, 0f, 14f)
            arcToRelative(7f, 7f, 0f, true, false, 0f, -14f)
            close()
            moveTo(12f, 8.5f)
            arcToRelative(3.5f, 3.5f, 0f, true, true, 0f, 7f)
            arcToRelative(3.5f, 3.5f, 0f, true, true, 0f, -7f)
            close()
        }
    }.build().also { hint = it }
}
