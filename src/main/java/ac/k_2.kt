// Kotlin's Pair under the shrunk name ScreenCallbacks and ScreenLambda3 cast to (its d() = second is in com.jalvarix.zeroandroid.ui.screens).
package ac

typealias k_2<A, B> = Pair<A, B>
