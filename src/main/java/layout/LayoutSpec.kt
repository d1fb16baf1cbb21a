package layout

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/** One settings section: its title and its rows, drawn enabled or not. */
class LayoutSpec(val title: String, val rows: @Composable ColumnScope.(enabled: Boolean) -> Unit)
