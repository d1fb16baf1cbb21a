// Compose's AnimatedContentTransitionScope under the shrunk name LambdaDispatcher casts to.
package androidx.compose.animation

typealias z_2<S> = AnimatedContentTransitionScope<S>
