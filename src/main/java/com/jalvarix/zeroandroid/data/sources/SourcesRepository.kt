package com.jalvarix.zeroandroid.data.sources

import com.jalvarix.zeroandroid.data.db.ContinueWatchingDao
import com.jalvarix.zeroandroid.data.db.WatchedStatesDao

/** The watch states of the sources' items: watched or not, and where each was left. */
class SourcesRepository(
    @JvmField val watchedStatesDao: WatchedStatesDao,
    @JvmField val continueWatchingDao: ContinueWatchingDao,
)

/** Kind 3 pairs an item's watched state with where it was left. */
class SourceFlowTransform(private val kind: Int, private val unused: Any?) : (Any?, Any?) -> Any? {
    override fun invoke(watched: Any?, position: Any?): Any? = Pair(watched, position)
}
