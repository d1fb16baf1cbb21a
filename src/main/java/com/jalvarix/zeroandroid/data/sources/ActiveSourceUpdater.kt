/*
 * Sets one source's stored state to a fixed active value through runSync and returns whatever
 * runSync yields.
 */
package com.jalvarix.zeroandroid.data.sources

import com.jalvarix.zeroandroid.data.sync.runSync

internal class ActiveSourceUpdater(
    private val contentDao: ContentDao,
    private val sourceId: String,
    private val active: ActiveState,
) {
    suspend fun update(): Any? {
        // Ignores the previous state and replaces it outright.
        val applyActive: (Any?) -> ActiveState = { active }
        return runSync { contentDao.updateSource(sourceId, applyActive) }
    }
}
