// LifecycleOwner under the shrunk name SwitchLambda 21 uses.
package androidx.lifecycle

typealias x_2 = LifecycleOwner
