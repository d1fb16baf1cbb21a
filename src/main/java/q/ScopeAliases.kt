// Compose's RowScope under the shrunk name OnboardingTextBlock gives it.
package q

typealias j1_2 = androidx.compose.foundation.layout.RowScope
