// Compose's MutableState under the shrunk name LambdaDispatcher casts to.
package androidx.compose.runtime

typealias d1<T> = MutableState<T>
