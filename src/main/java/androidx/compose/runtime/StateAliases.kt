// Compose's MutableState and MutableFloatState under the shrunk names LambdaDispatcher casts to.
package androidx.compose.runtime

typealias d1<T> = MutableState<T>
typealias a1_2 = MutableFloatState
typealias i1_2 = MutableFloatState
typealias b1_2 = MutableIntState
typealias j1_2 = MutableIntState
// Compose's read-only State under its shrunk name (TopBarRevealCollector takes a m3_2<Boolean>: whether the top bar's backdrop shows; SwitchLambda a m3_2<*>).
typealias m3_2<T> = State<T>
