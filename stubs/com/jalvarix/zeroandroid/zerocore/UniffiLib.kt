package com.jalvarix.zeroandroid.zerocore

/**
 * Stand-in for the UniFFI binding of the app's native `zerocore` library, which is not part of
 * this build (a device library that cannot load on the JVM). Loading it loads nothing: the
 * binding it hands back has no native functions, and its cleaner has nothing to clean.
 */
interface UniffiLib {
    companion object {
        /** The binding, loaded once; here an empty one, as there is no library to load. */
        fun loadInstance(): UniffiLib = Empty

        /** What releases the binding's native objects once they are unreachable; none are made. */
        fun createCleaner(): Any = Empty
    }

    private object Empty : UniffiLib
}
