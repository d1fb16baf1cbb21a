package com.jalvarix.zeroandroid.data.sources

/** [list] read back to front, without a copy. */
class ReversedListView<T>(private val list: List<T>) : AbstractList<T>() {
    override val size: Int get() = list.size

    override fun get(index: Int): T = list[list.size - 1 - index]
}
