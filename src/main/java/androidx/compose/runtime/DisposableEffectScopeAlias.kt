// Compose's DisposableEffectScope under the shrunk name SwitchLambda's effect kinds cast to.
package androidx.compose.runtime

typealias k0_2 = DisposableEffectScope
