// Bridge for Java callers: hands on to Color's equality, toString, copy(alpha), Black and Transparent and boxing, whose JVM names are mangled.
// Colors are passed as their raw long, the way Color is held on the JVM.
@file:JvmName("x_2")

package androidx.compose.ui.graphics

fun d(a: Long, b: Long): Boolean = Color(a.toULong()) == Color(b.toULong())

fun j(color: Long): String = Color(color.toULong()).toString()

@JvmName("c")
fun c(color: Color, alpha: Float): Color = color.copy(alpha = alpha)

@JvmName("b")
fun b(): Color = Color.Black

/** Boxes a raw colour long as a Color. */
fun a(color: Long): Any = Color(color.toULong())

/** Color.Black, as its raw long. */
@JvmField
val b: Long = Color.Black.value.toLong()

/** Color.Transparent. */
@JvmField
val f: Long = Color.Transparent.value.toLong()
