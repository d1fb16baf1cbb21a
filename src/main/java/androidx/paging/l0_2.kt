// Paging's ItemSnapshotList under the shrunk name LambdaDispatcher casts to.
package androidx.paging

typealias l0_2<T> = ItemSnapshotList<T>
