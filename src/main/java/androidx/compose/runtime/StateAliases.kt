// Compose's MutableState and MutableFloatState under the shrunk names LambdaDispatcher casts to.
package androidx.compose.runtime

typealias d1<T> = MutableState<T>
typealias a1_2 = MutableFloatState
typealias i1_2 = MutableFloatState
typealias b1_2 = MutableIntState
typealias j1_2 = MutableIntState
// Compose's read-only State under its shrunk name, as TopBarRevealCollector takes it: whether the top bar's backdrop shows.
typealias m3_2 = State<Boolean>
