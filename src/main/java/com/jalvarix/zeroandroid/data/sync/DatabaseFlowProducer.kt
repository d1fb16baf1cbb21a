/*
 * Loads a workspace snapshot from the database and offers it to the enclosing producer channel; as
 * a ProducerScope extension it only runs inside a channel-based flow builder.
 */
package com.jalvarix.zeroandroid.data.sync

import com.jalvarix.zeroandroid.data.db.ZeroDatabase
import kotlinx.coroutines.channels.ProducerScope

internal class DatabaseFlowProducer(
    private val owner: ProviderStateStore,
    private val database: ZeroDatabase,
) {
    suspend fun ProducerScope<ProviderWorkspace>.emitSnapshot() {
        val workspace = WorkspaceSnapshots.load(owner, database)
        // If the buffer is full or the channel closed, trySend drops this snapshot rather than
        // suspending.
        trySend(workspace)
    }
}
