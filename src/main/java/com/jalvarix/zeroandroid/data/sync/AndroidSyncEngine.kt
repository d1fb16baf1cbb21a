package com.jalvarix.zeroandroid.data.sync

import android.content.Context
import android.os.Build
import androidx.room.InvalidationTracker
import com.jalvarix.zeroandroid.containerFor
import com.jalvarix.zeroandroid.data.db.Reminder
import com.jalvarix.zeroandroid.data.db.SyncEventRow
import com.jalvarix.zeroandroid.data.db.ZeroDatabase
import com.jalvarix.zeroandroid.data.entitlements.EntitlementGate
import com.jalvarix.zeroandroid.data.network.HttpClients
import com.jalvarix.zeroandroid.data.sources.SourceRepository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/** The sync settings page's view of sync: the membership, the participation and the space's playlists. */
data class ProviderWorkspace(val state: SyncState?, val page: SyncPageState, val items: List<SyncItem>, val lastError: String?)

object WorkspaceSnapshots {
    /** Reads the store and the database as they are now. */
    suspend fun load(owner: ProviderStateStore, database: ZeroDatabase): ProviderWorkspace = withContext(Dispatchers.IO) {
        val sync = database.syncDao()
        val pending = sync.pending().filter { it.section == SyncEngine.SOURCE }.mapTo(HashSet()) { it.entityId }
        val pushed = sync.checkpoints(SyncEngine.SOURCE).filter { it.operation == "upsert" }.mapTo(HashSet()) { it.entityId }
        val failure = owner.lastError
        val items = database.contentDao().listSources().map { source ->
            val status = when {
                !source.syncPrimary -> SyncStatus.OFF
                source.id in pushed && source.id !in pending -> SyncStatus.SYNCED
                failure != null -> SyncStatus.FAILED
                else -> SyncStatus.STAGED
            }
            SyncItem(
                source.id, SyncEngine.SOURCE, title = source.name, detail = source.kind,
                action = if (source.syncPrimary) SyncAction.NONE else SyncAction.ADD, status = status,
                error = failure.takeIf { status == SyncStatus.FAILED },
            )
        }
        ProviderWorkspace(owner.state(), owner.pageState(), items, failure)
    }
}

/** Gives the app its sync engine. */
fun interface SyncProvider {
    fun engineFor(context: Context): AndroidSyncEngine
}

/** The app's one engine, which its container holds. */
object DefaultSyncProvider : SyncProvider {
    override fun engineFor(context: Context): AndroidSyncEngine = containerFor(context).syncManager
}

/**
 * The app's side of sync: the engine over the catalog [database], its settings in the preferences
 * [storeName], the paywall, and the lock the settings page holds while a sync runs. Playlists
 * copied from another device are loaded through [sources].
 */
class AndroidSyncEngine(
    private val context: Context,
    val database: ZeroDatabase,
    private val sources: SourceRepository?,
    storeName: String = "zero_sync_state",
    client: OkHttpClient = HttpClients.shared(),
) {
    val store = ProviderStateStore(context, storeName)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val engine = SyncEngine(database, store, client, context.packageName, ::storedReminders) { id ->
        sources?.let { repository -> scope.launch { runCatching { repository.refreshSource(id) } } }
    }
    val dispatcher: CoroutineContext get() = engine.dispatcher

    private val lock = MutableStateFlow(false)

    /** True while a sync holds the settings page's session. */
    val locked: StateFlow<Boolean> get() = lock

    /** The space's devices and their roles, as the server last told them. */
    val devices = MutableStateFlow<List<SyncDeviceInfo>>(emptyList())

    /** The name this device shows to the others. */
    val deviceName: String get() = Build.MODEL?.takeIf { it.isNotBlank() } ?: "Android TV"

    /** Sync is a paid feature. */
    fun isLocked(): Boolean = EntitlementGate.isLocked(context)

    fun workspace(): Flow<ProviderWorkspace> = channelFlow {
        val producer = DatabaseFlowProducer(store, database)
        val invalidated = MutableStateFlow(0)
        val observer = object : InvalidationTracker.Observer(arrayOf("sources", "sync_pending", "sync_checkpoints")) {
            override fun onInvalidated(tables: Set<String>) {
                invalidated.value++
            }
        }
        database.invalidationTracker.addObserver(observer)
        launch { merge(invalidated, store.changes).collect { with(producer) { emitSnapshot() } } }
        awaitClose { database.invalidationTracker.removeObserver(observer) }
    }.flowOn(Dispatchers.IO)

    /** Runs one sync; a failure is kept for the page until a run goes through. The session unlocks at its end. */
    suspend fun runSync(): Result<Unit> {
        if (isLocked()) return Result.failure(SyncLockedException())
        return try {
            runCatching { engine.sync() }.map { }
                .onSuccess { store.lastError = null }
                .onFailure { if (!SyncErrors.isSuppressed(it)) store.lastError = it.message ?: it.toString() }
        } finally {
            lock.value = false
        }
    }

    fun setLocked(locked: Boolean) {
        lock.value = locked
    }

    /** Turns every category on (or back to the chosen ones), noting whether the sync tour led here. */
    suspend fun setSyncEverything(enabled: Boolean, tourContext: String?) = withContext(Dispatchers.IO) {
        store.syncEverything = enabled
        val state = store.state() ?: return@withContext
        database.syncDao().insertEvent(
            SyncEventRow(0, System.currentTimeMillis(), "settings", state.deviceId, SyncEngine.CLIENT_ID, context.packageName, if (enabled) "sync_everything_on" else "sync_everything_off", "sync_everything", tourContext),
        )
    }

    fun setCategory(category: SyncCategory, enabled: Boolean) = store.setCategory(category, enabled)

    /** The user takes this device's values for the categories that may differ in the space. */
    fun keepThisDevicesValues() = store.resolveConflicts(SyncCategory.entries.filter { it.conflictPolicy() == ConflictPolicy.ASK_IF_DIFFERENT })

    /** Adds a local playlist to sync; a space holds at most [PLAYLIST_LIMIT] playlists. */
    suspend fun addPlaylist(id: String, primaryEnabled: Boolean, secondaryEnabled: Boolean) = withContext(Dispatchers.IO) {
        if (database.contentDao().listSources().count { it.syncPrimary } >= PLAYLIST_LIMIT) throw SyncLimitException(PLAYLIST_LIMIT)
        database.contentDao().setSourceSync(id, primaryEnabled, secondaryEnabled)
    }

    suspend fun createSpace(): SyncState = paid { engine.createSpace(deviceName) }

    suspend fun startPairing(): PairingSession = paid { engine.startPairing(deviceName) }

    /** Waits until a member of a space confirms [session]'s code; null when the code expires first. */
    suspend fun awaitPairing(session: PairingSession, onStatus: (String) -> Unit): SyncConnection? =
        PairingPoller(engine, session.code, deviceName, PAIRING_TIMEOUT_MS, PAIRING_POLL_MS, onStatus).poll(session)

    suspend fun approvePairing(code: String): SyncDeviceInfo = paid { engine.approvePairing(code.filter(Char::isLetterOrDigit)) }

    suspend fun turnOff(deleteSpace: Boolean) {
        engine.leave(deleteSpace)
        devices.value = emptyList()
    }

    /** Reads the space's devices and which of them is the main one. */
    suspend fun readRoles() {
        engine.checkNow().onSuccess { devices.value = it.devices }
    }

    private suspend fun <T> paid(block: suspend () -> T): T = if (isLocked()) throw SyncLockedException() else block()

    /** The programme reminders of the reminder store, each with its stored form. */
    private fun storedReminders(): List<Pair<Reminder, String>> =
        context.getSharedPreferences("zero_program_reminders", Context.MODE_PRIVATE).all
            .mapNotNull { (id, value) -> (value as? String)?.let { Reminder(id, 0L) to it } }

    companion object {
        const val PLAYLIST_LIMIT = 100
        const val PAIRING_TIMEOUT_MS = 10 * 60_000L
        const val PAIRING_POLL_MS = 2_000L
    }
}

/** The space holds as many playlists as it may. */
class SyncLimitException(val limit: Int) : IllegalStateException("A sync space holds at most $limit playlists.")

/** Reads the roles of the space's devices for the settings page. */
class RoleReadUpdate(private val manager: AndroidSyncEngine) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = manager.readRoles()
}

/** A device of the space the settings page lists. */
data class ViewModelCandidate(val id: String, val name: String, val role: String)
