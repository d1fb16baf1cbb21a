package com.jalvarix.zeroandroid.ui.components

/**
 * A lazy list's per-index function; [kind] picks it: 18 (ScreenLambda) and 14 (LazyItemsBlock), the
 * key ([first] gives the key of an entry of [second]); 19 and 15, the content type (the class of the
 * entry of [first]).
 */
class ListItemLambda(private val first: Any?, private val second: Any?, private val kind: Int) : (Int) -> Any? {
    constructor(entries: Any?, kind: Int) : this(entries, null, kind)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(index: Int): Any? = when (kind) {
        14, 18 -> (first as (Any?) -> Any?)((second as List<*>)[index])
        else -> (first as List<*>)[index]?.javaClass?.name
    }
}
