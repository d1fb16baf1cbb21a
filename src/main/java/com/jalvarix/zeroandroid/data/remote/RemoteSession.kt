package com.jalvarix.zeroandroid.data.remote

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/** What the phone remote's screen shows of the app's remote server (ActionDispatcher kinds 12 to 16). */
class RemoteSession(private val server: RemoteServer, val scope: CoroutineScope) {
    /** The port the server listens on, or -1 while it does not. */
    val port = MutableStateFlow(server.port)

    fun refresh() {
        port.value = server.port
    }

    /** Turns the server on, so that a phone can connect. */
    suspend fun connect() {
        server.setEnabled(true)
        refresh()
    }
}

enum class RemoteStatus { IDLE, CONNECTED }

enum class ItemType { LIVE, MOVIE, SERIES }
