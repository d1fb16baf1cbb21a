// paging-compose's LazyPagingItems under its shrunk name; d() is its itemSnapshotList.
package androidx.paging.compose

import androidx.paging.ItemSnapshotList

typealias d<T> = LazyPagingItems<T>

fun <T : Any> LazyPagingItems<T>.d(): ItemSnapshotList<T> = itemSnapshotList
