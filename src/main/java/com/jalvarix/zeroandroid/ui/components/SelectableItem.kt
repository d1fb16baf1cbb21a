package com.jalvarix.zeroandroid.ui.components

/** An item whose selection runs [select] (ActionDispatcher kind 25). */
class SelectableItem(private val select: () -> Unit) {
    fun onSelect() = select()
}
