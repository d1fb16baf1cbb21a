package com.jalvarix.zeroandroid

/** An action bound to its argument: runs [action] with [argument] (kind 6, a Discover card's removal). */
class BoundAction(private val kind: Int, private val action: (Any?) -> Any?, private val argument: Any?) : () -> Any? {
    override fun invoke(): Any? = action(argument)
}
