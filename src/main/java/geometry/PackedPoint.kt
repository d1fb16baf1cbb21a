package geometry

/** A point on a remote layout, x in the high 32 bits of [packedValue] and y in the low 32, each a float's bits. */
class PackedPoint(@JvmField val packedValue: Long) {
    val x: Float get() = Float.fromBits((packedValue shr 32).toInt())
    val y: Float get() = Float.fromBits((packedValue and 0xffffffffL).toInt())
}
