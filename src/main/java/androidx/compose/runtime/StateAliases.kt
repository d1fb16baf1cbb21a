// Compose's MutableState and MutableIntState under the shrunk names LambdaDispatcher and SwitchLambda use.
package androidx.compose.runtime

typealias d1<T> = MutableState<T>
typealias j1_2 = MutableIntState
// Compose's read-only State under its shrunk name (TopBarRevealCollector takes a m3_2<Boolean>: whether the top bar's backdrop shows; SwitchLambda a m3_2<*>).
typealias m3_2<T> = State<T>
