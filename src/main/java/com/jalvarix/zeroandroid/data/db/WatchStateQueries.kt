package com.jalvarix.zeroandroid.data.db

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import java.util.concurrent.Callable

/** The watched states of a profile's items, read through [database]. */
class WatchedStatesDao(@JvmField val database: RoomDatabase)

/** Where a profile's items were left, read through [database]. */
class ContinueWatchingDao(@JvmField val database: RoomDatabase)

/** Whether [profileId] watched [itemId]; null when it has no state. */
class WatchedStatesQuery(
    private val profileId: String,
    private val itemId: String,
    private val dao: WatchedStatesDao,
    private val kind: Int,
) : Callable<Boolean?> {
    override fun call(): Boolean? =
        readOne(dao.database, "SELECT watched FROM watched_states WHERE profileId = ? AND itemId = ?", profileId, itemId) { it.getInt(0) != 0 }
}

/** Where [profileId] left [itemId], in milliseconds; null when it was not started. */
class ContinueWatchingQuery(
    private val profileId: String,
    private val itemId: String,
    private val dao: ContinueWatchingDao,
    private val kind: Int,
) : Callable<Long?> {
    override fun call(): Long? =
        readOne(dao.database, "SELECT positionMs FROM continue_watching WHERE profileId = ? AND itemId = ?", profileId, itemId) { it.getLong(0) }
}

private fun <T> readOne(database: RoomDatabase, sql: String, profileId: String, itemId: String, read: (android.database.Cursor) -> T): T? {
    val query = RoomSQLiteQuery.acquire(sql, 2)
    query.bindString(1, profileId)
    query.bindString(2, itemId)
    return try {
        database.query(query, null).use { if (it.moveToFirst()) read(it) else null }
    } finally {
        query.release()
    }
}
