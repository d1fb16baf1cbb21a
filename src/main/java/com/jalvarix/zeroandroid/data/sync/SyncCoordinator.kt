package com.jalvarix.zeroandroid.data.sync

/**
 * The device sync's coordinator, with only what data/network/EpgProgram.kt reads: the state the
 * sync is in (null while no sync has run). The sync engine itself is the sync area's.
 */
class SyncCoordinator {
    @Volatile
    var state: Any? = null

    fun currentState(): Any? = state
}
