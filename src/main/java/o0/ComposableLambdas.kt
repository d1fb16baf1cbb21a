// The shrunk build's ComposableLambda constructor: hands on to Compose's composableLambdaInstance.
package o0

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

fun d(block: Any, tracked: Boolean, key: Int): ComposableLambda = composableLambdaInstance(key, tracked, block)
