// Float.roundToInt() under the invented name SwitchLambda 27 uses.
package rounding

import kotlin.math.roundToInt

object Rounding {
    fun round(value: Float): Int = value.roundToInt()
}
