package com.jalvarix.zeroandroid.ui.screens

// Returns the negation of the given value.
class BooleanInverterContinuation : suspend (Boolean) -> Boolean {
    /**
     * Never suspends; the suspend type only matches the expected function shape.
     */
    override suspend fun invoke(value: Boolean): Boolean {
        return !value
    }
}
