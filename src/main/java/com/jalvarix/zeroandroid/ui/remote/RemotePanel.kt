package com.jalvarix.zeroandroid.ui.remote

/** The remote's extra buttons (a warning and two actions) over the player; [refresh] shows what the flags say. */
class RemotePanel(private val onRefresh: (RemotePanel) -> Unit) {
    var showWarning = false
    var showPrimary = false
    var showSecondary = false

    fun refresh() = onRefresh(this)
}
