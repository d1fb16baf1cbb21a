package com.jalvarix.zeroandroid.data.sports

import h7.x0_2

/**
 * Merges two sports items that one key names (data/sources ScreenLambda2 kind 2). The items' fields
 * are not recovered beyond their one value: the newer item's value wins, and the older one's stays
 * where the newer has none.
 */
object SportsMerger {
    @JvmStatic
    fun merge(older: x0_2, newer: x0_2, key: String): x0_2 = x0_2(newer.a ?: older.a)
}
