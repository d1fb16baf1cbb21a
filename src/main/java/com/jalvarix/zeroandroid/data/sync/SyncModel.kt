package com.jalvarix.zeroandroid.data.sync

import com.jalvarix.zeroandroid.data.db.ChangeRecordDao
import com.jalvarix.zeroandroid.data.db.SourceLinkDao
import com.jalvarix.zeroandroid.data.db.SourceRow
import com.jalvarix.zeroandroid.data.db.ZeroDatabase
import com.jalvarix.zeroandroid.data.sources.SourceItem
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.util.concurrent.CancellationException

/** What a device may share with the others of its space, in the order the settings list them. */
@Serializable
enum class SyncCategory {
    FAVORITES, WATCH_PROGRESS, WATCHLIST, CATEGORIES, TV_GUIDE, REMINDERS, PREFERENCES, SPORTS, THEME, TMDB_KEY;

    /** Categories go with the playlists they sort, so they sync whenever sync is on. */
    fun isRequired(): Boolean = this == CATEGORIES

    /** A device's look and keys differ on purpose: turning these on asks first when the space holds other values. */
    fun conflictPolicy(): ConflictPolicy =
        if (this == PREFERENCES || this == THEME || this == TMDB_KEY) ConflictPolicy.ASK_IF_DIFFERENT else ConflictPolicy.MERGE
}

enum class ConflictPolicy { MERGE, ASK_IF_DIFFERENT }

/** Where an item of the space stands on this device. */
enum class SyncStatus { SYNCED, STAGED, OFF, FAILED, UNAVAILABLE }

/** What the settings page offers for an item: nothing, or adding it to sync. */
enum class SyncAction { NONE, ADD }

/**
 * One record of the sync space. The engine fills the record fields ([kind], [serverId],
 * [schemaVersion], [updatedAt], [deletedAt]); the settings page reads [title], [detail],
 * [action], [status] and [error].
 */
data class SyncItem(
    val id: String,
    val kind: String,
    val serverId: Long = 0,
    val schemaVersion: Int = 1,
    val updatedAt: String? = null,
    val deletedAt: String? = null,
    val title: String = "",
    val detail: String? = null,
    val action: SyncAction = SyncAction.NONE,
    val status: SyncStatus = SyncStatus.SYNCED,
    val error: String? = null,
) {
    fun recordId(): String = "$kind/$id"
}

/** A row of the settings page's list (or what a sync page event concerns, SyncEvent). */
open class SyncRow(@JvmField val id: String, val title: String, val detail: String?, val status: SyncStatus, val error: String?)

/** A category's setting on this device and whether the space holds other values for it (null: not known). */
data class SyncCategorySetting(val category: SyncCategory, val enabled: Boolean, val remoteDiffers: Boolean?)

/** What the settings page shows of the participation: "sync everything" and each category. */
data class SyncPageState(val syncEverything: Boolean, val categories: List<SyncCategorySetting>)

/** A feature of the sync server as the settings page weighs it. */
data class SyncPeerFeature(val activeWhenConnected: Boolean, val availableOffline: Boolean, val flaggedWhenConnected: Boolean)

/**
 * This device's membership of a sync space: its device id and token, the space key (base64) under
 * [keyId], the server cursor of the last pull and the device it paired with.
 */
@Serializable
data class SyncState(
    val syncSpaceId: String,
    val deviceId: String,
    val token: String,
    val keyId: String,
    val key: String,
    val cursor: Long = 0,
    val peerName: String? = null,
) {
    /** Picks the key that encrypts this device's pushes. */
    val seed: String get() = keyId
}

data class SpaceRecord(val id: String)

/** The right to run against the space for one sync run. */
data class SyncLease(val state: SyncState)

/** The categories a sync run covers. */
class SyncPlan(private val enabled: Set<SyncCategory>) {
    fun sections(): Set<SyncCategory> = enabled
}

/** What pairing gives a device: its membership of the space and the name of the device that let it in. */
data class SyncConnection(val state: SyncState, val peerName: String?)

/** The encrypted form of a change: base64 ciphertext and IV, and the id of the space key. */
data class ChangeData(val payload: String, val iv: String, val keyId: String)

fun encodeChangePayload(payload: String, iv: String, keyId: String): String = "$keyId:$iv:$payload"

/** A playlist as it travels between devices. */
@Serializable
data class SyncedSource(
    val name: String,
    val kind: String,
    val url: String? = null,
    val largeListJson: String? = null,
    val payloadJson: String? = null,
    val guideUrl: String? = null,
)

data class SyncRemote(val type: String)

/** A remote playlist being copied to this device. */
data class SourceCopy(val remoteId: String, val remote: SyncRemote, val config: SyncedSource)

fun encodeSourceConfig(config: SyncedSource): String = Json.encodeToString(SyncedSource.serializer(), config)

/** The space's records stored on this device. */
fun ZeroDatabase.changeRecordDao(): ChangeRecordDao = ChangeRecordDao(changeRecordRows())

/** The links of local sources to the remote ones they were copied from. */
fun ZeroDatabase.sourceLinkDao(): SourceLinkDao = SourceLinkDao(sourceLinkRows())

/** The link row of a local source, if it was copied from another device. */
fun findSourceRow(dao: SourceLinkDao, localSourceId: String): SourceRow? = dao.byLocalId("source", localSourceId)

/** A device's data in the form the space keeps it: whose it is, which app wrote it, and the payload. */
data class PortableSource(val deviceId: String, val clientId: String, val appId: String, val payload: String)

/** The clock a reminder's next trigger is measured against, and how long before its programme it fires. */
data class Stops(val now: Long, val leadMinutes: Int = 0)

object ReminderTiming {
    /** A page size that tests or a server answer put in place of the engine's byte budget. */
    @Volatile
    var limitOverride: Int? = null

    /** When the reminder fires next, in epoch milliseconds; 0 when it has no programme time or has passed. */
    fun nextTrigger(schedule: Long, stops: Stops): Long {
        if (schedule <= 0L) return 0L
        val at = schedule - stops.leadMinutes * 60_000L
        return if (at > stops.now) at else 0L
    }
}

/** The key and scope an event is filed under. */
data class EventContext(val key: String, val scope: String)

data class StagedSource(val error: String?, val locked: Boolean)

data class StagedRecord(val active: Boolean)

/** Stages a local event for the space. */
interface SyncStager {
    suspend fun lookupSource(localSourceId: String, section: String, key: String, scope: String): StagedSource?
    suspend fun lookupRecord(localSourceId: String): StagedRecord?
    suspend fun stage(context: EventContext, record: StagedRecord, section: String, source: StagedSource, eventAt: Long): SyncStatus
}

/** The server does not offer sync spaces. */
class SyncUnsupportedException : IllegalStateException("This sync server does not support sync spaces.")

/** Sync is a paid feature: the app's entitlement is locked. */
class SyncLockedException : IllegalStateException("Sync needs the paid version of the app.")

/** This device is in no sync space. */
class SyncNotConnectedException : IllegalStateException("This TV is not connected to a sync space.")

object SyncErrors {
    /** A cancelled check (the page closed) is no failure to show. */
    fun isSuppressed(error: Throwable): Boolean = error is CancellationException
}

/** Why a sync target chosen on screen was not taken. */
enum class SyncTargetError { NOT_LISTED }

/** A section of a page; a section may hold sub-sections. */
data class PageEntry(val id: String, val enabled: Boolean = true, val children: List<PageEntry> = emptyList())

/** The items of one page to the server and the sections they are filed under. */
data class PageGroup(val items: List<SourceItem>, val entries: List<PageEntry> = emptyList())

/** A page being built: its group so far. */
data class SourcePage(val group: PageGroup)

/** The sync page's status line as its rows hand it on. */
class SyncStatusHolder(@JvmField val status: SyncStatus)
