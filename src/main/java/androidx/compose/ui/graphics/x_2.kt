// Bridge for Java callers: hands on to Color's equality and toString, whose JVM names are mangled.
// Colors are passed as their raw long, the way Color is held on the JVM.
@file:JvmName("x_2")

package androidx.compose.ui.graphics

fun d(a: Long, b: Long): Boolean = Color(a.toULong()) == Color(b.toULong())

fun j(color: Long): String = Color(color.toULong()).toString()

/** Boxes a raw colour long as a Color. */
fun a(color: Long): Any = Color(color.toULong())

/** Color.copy(alpha =). */
fun c(color: Long, alpha: Float): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()

/** Color.Transparent. */
@JvmField
val f: Long = Color.Transparent.value.toLong()
