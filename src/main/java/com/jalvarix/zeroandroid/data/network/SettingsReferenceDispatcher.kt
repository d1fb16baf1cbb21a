package com.jalvarix.zeroandroid.data.network

/** Reads one setting through a function reference each time it is asked (a limit policy, a flag). */
class SettingsReferenceDispatcher(private val read: () -> Any?) {
    fun dispatch(): Any? = read()
}
