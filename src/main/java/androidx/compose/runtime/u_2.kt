@file:JvmName("u_2")

package androidx.compose.runtime

// Bridges: Updater.set (a node's measure policy, locals, key hash and modifier as a layout emits
// them) under its shrunk names, for Java (Updater is a value class, so its members are mangled);
// mutableStateOf with its default policy, which Java cannot leave out.

fun <T, V> N(composer: Composer, value: V, block: T.(V) -> Unit) = Updater<T>(composer).set(value, block)

fun <T> z(composer: Composer, value: Int, block: T.(Int) -> Unit) = Updater<T>(composer).set(value, block)

fun <T> C(value: T): MutableState<T> = mutableStateOf(value)

/** Updater.reconcile: runs [block] on the node of every composition. */
fun <T> J(composer: Composer, block: T.() -> Unit) = Updater<T>(composer).reconcile(block)
