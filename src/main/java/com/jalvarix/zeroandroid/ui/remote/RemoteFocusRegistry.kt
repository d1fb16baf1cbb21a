package com.jalvarix.zeroandroid.ui.remote

import android.view.View
import com.jalvarix.zeroandroid.data.remote.ItemType
import com.jalvarix.zeroandroid.data.remote.RemoteStatus
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow

/** The views the remote draws over, and the providers of what has focus (ActionDispatcher kind 17). */
class RemoteFocusRegistry {
    class Entry(val view: View?)

    val views: MutableMap<Any, Entry> = ConcurrentHashMap()
    val providers: MutableMap<Any, () -> Any?> = ConcurrentHashMap()
}

/** The items the phone remote lists (ActionDispatcher kind 18 takes the live ones' ids). */
class RemoteViewModel {
    data class Item(val id: String, val type: ItemType)
    data class State(val status: RemoteStatus = RemoteStatus.IDLE, val items: List<Item> = emptyList())

    val state = MutableStateFlow(State())
}
