// Compose's Composer under the shrunk names OnboardingTextBlock gives it.
package androidx.compose.runtime

typealias o = Composer
typealias t_2 = Composer
