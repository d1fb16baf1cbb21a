package q

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

/** Bridge: PaddingValues(start, top, end, bottom) under its shrunk name, for Java (its Dp parameters mangle the real one); it hands every member on to it. */
class d1(start: Float, top: Float, end: Float, bottom: Float) : PaddingValues by PaddingValues(start.dp, top.dp, end.dp, bottom.dp)
