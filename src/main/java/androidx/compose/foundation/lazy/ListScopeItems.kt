// Compose's LazyListScope.items(count, key, contentType, content) as ScreenLambda calls it, with
// the row content as a ComposableLambda.
package androidx.compose.foundation.lazy

import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda

fun LazyListScope.r(count: Int, key: ((Int) -> Any?)?, contentType: (Int) -> Any?, content: ComposableLambda) =
    items(count, key?.let { k -> { index: Int -> k(index)!! } }, contentType) { index -> content(this, index, currentComposer, 0) }
