// paging-compose's LazyPagingItems.itemSnapshotList under its shrunk name d().
package androidx.paging.compose

import androidx.paging.ItemSnapshotList

fun <T : Any> LazyPagingItems<T>.d(): ItemSnapshotList<T> = itemSnapshotList
