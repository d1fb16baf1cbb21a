package com.jalvarix.zeroandroid.data.sync

import android.content.Context
import com.jalvarix.zeroandroid.data.db.Checkpoint
import com.jalvarix.zeroandroid.data.db.PendingChange
import com.jalvarix.zeroandroid.data.db.Reminder
import com.jalvarix.zeroandroid.data.db.SourceEntity
import com.jalvarix.zeroandroid.data.db.ZeroDatabase
import com.jalvarix.zeroandroid.data.sources.SourceItem
import java.security.KeyPair
import java.time.Instant
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient

/** Holds the database that the space's records are written to. */
interface SyncOwner {
    val database: ZeroDatabase
}

/** Holds the database that copied sources are linked in. */
interface SourceSyncRepository {
    val database: ZeroDatabase
}

/** Waits, on [dispatcher], for a member of a space to let this device in. */
interface PairingHost {
    val dispatcher: CoroutineContext

    suspend fun pollPairing(
        pairingCode: String,
        deviceName: String,
        pollTimeoutMs: Long?,
        pollIntervalMs: Long,
        onStatus: ((String) -> Unit)?,
        scope: PairingSession,
    ): SyncConnection?
}

/** A pairing under way: the code this device shows, until when, its grant, and the key pair the space key comes sealed for. */
class PairingSession(val code: String, val expiresAt: String, internal val grant: DeviceGrant, internal val keys: KeyPair)

/**
 * This device's sync settings and membership, kept in the preferences [name]. The sync server's
 * address is the setting [SERVER_URL_KEY]; unset, it is the service's own host.
 */
class ProviderStateStore(context: Context, name: String = "zero_sync_state") {
    private val prefs = context.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE)
    private val json = Json { ignoreUnknownKeys = true }

    /** Counts the writes, so the settings page reads the store again. */
    val changes = MutableStateFlow(0)

    val serverUrl: String get() = prefs.getString(SERVER_URL_KEY, null)?.takeIf { it.isNotBlank() } ?: DEFAULT_SERVER_URL

    fun state(): SyncState? = prefs.getString("state", null)?.let { json.decodeFromString(SyncState.serializer(), it) }

    fun save(state: SyncState?) = write { if (state == null) remove("state") else putString("state", json.encodeToString(SyncState.serializer(), state)) }

    var syncEverything: Boolean
        get() = prefs.getBoolean("sync_everything", true)
        set(value) = write { putBoolean("sync_everything", value) }

    /** The categories that sync; with "sync everything" all of them. */
    fun enabledCategories(): Set<SyncCategory> =
        if (syncEverything) SyncCategory.entries.toSet() else categories("categories") ?: SyncCategory.entries.filter { it.conflictPolicy() == ConflictPolicy.MERGE }.toSet()

    fun setCategory(category: SyncCategory, enabled: Boolean) {
        val next = if (enabled) enabledCategories() + category else enabledCategories() - category
        write { putString("categories", json.encodeToString(SetSerializer(SyncCategory.serializer()), next)) }
    }

    /** Categories whose values the user chose to take from this device over the space's. */
    fun resolveConflicts(categories: Collection<SyncCategory>) =
        write { putString("resolved", json.encodeToString(SetSerializer(SyncCategory.serializer()), (categories("resolved") ?: emptySet()) + categories)) }

    fun pageState(): SyncPageState {
        val enabled = enabledCategories()
        val resolved = categories("resolved") ?: emptySet()
        return SyncPageState(syncEverything, SyncCategory.entries.map { SyncCategorySetting(it, it in enabled, if (it in resolved) false else null) })
    }

    /** The failure of the last sync run, or null after a good one. */
    var lastError: String?
        get() = prefs.getString("last_error", null)
        set(value) = write { putString("last_error", value) }

    /** Forgets the membership and the choices tied to it. */
    fun clear() = write { remove("state"); remove("resolved"); remove("last_error") }

    private fun categories(key: String): Set<SyncCategory>? =
        prefs.getString(key, null)?.let { json.decodeFromString(SetSerializer(SyncCategory.serializer()), it) }

    private fun write(edit: android.content.SharedPreferences.Editor.() -> Unit) {
        prefs.edit().apply(edit).commit()
        changes.value++
    }

    companion object {
        const val SERVER_URL_KEY = "sync_server_url"
        const val DEFAULT_SERVER_URL = "https://sync.streamhub.example"
    }
}

/** The coordinator of a space's records on this device: its state, and the pull of the other devices' changes. */
abstract class SyncCoordinator(val db: ZeroDatabase, val store: ProviderStateStore) {
    fun currentState(): SyncState? = store.state()

    /** Pulls the other devices' changes after the lease's cursor and applies them; [recentFirst] applies the newest first. */
    abstract suspend fun pullCategories(lease: SyncLease, recentFirst: Boolean): Int
}

/**
 * The sync engine: stages this device's playlists (and reminders) as encrypted changes, pushes
 * them to the sync server in pages under a byte budget, and pulls and applies the other devices'
 * changes. [onSourceInstalled] hears of each playlist copied from another device.
 */
class SyncEngine(
    db: ZeroDatabase,
    store: ProviderStateStore,
    private val client: OkHttpClient,
    private val appId: String,
    private val reminders: () -> List<Pair<Reminder, String>> = { emptyList() },
    private val onSourceInstalled: (String) -> Unit = {},
) : SyncCoordinator(db, store), SyncOwner, SourceSyncRepository, PairingHost {
    override val database: ZeroDatabase get() = db
    override val dispatcher: CoroutineContext = Dispatchers.IO
    private val json = Json { ignoreUnknownKeys = true }

    /** The sync server, at the address the settings give now. */
    val source: HttpSyncSource get() = HttpSyncSource(store.serverUrl, client)

    /** One sync run: stage, push, pull. */
    suspend fun sync() = withContext(dispatcher) {
        val state = currentState() ?: throw SyncNotConnectedException()
        val plan = SyncPlan(store.enabledCategories())
        stageSources(state)
        if (SyncCategory.REMINDERS in plan.sections()) stageReminders(state)
        push(state)
        pullCategories(SyncLease(state), recentFirst = false)
    }

    /** Asks the server for the space as it stands; fails when it can't be reached or no longer knows this device. */
    suspend fun checkNow(): Result<SpaceStatus> = runCatching {
        val state = currentState() ?: throw SyncNotConnectedException()
        source.get("/api/sync/status", state.token, SpaceStatus.serializer())
    }

    /** Queues a change for the next push, sealed with the space key [seed] names. */
    fun pushChange(
        eventAt: Long, section: String, entityId: String, clientId: String, appId: String, operation: String,
        entityUpdatedAt: String, syncGroup: String, seed: String, payload: String,
    ) {
        val state = currentState() ?: throw SyncNotConnectedException()
        val sealed = SyncCrypto.encrypt(state.key, seed, payload)
        val envelope = ChangeEnvelope(section, entityId, operation, entityUpdatedAt, syncGroup, sealed.keyId, sealed.iv, sealed.payload, clientId, appId)
        db.syncDao().upsertPending(PendingChange(section, entityId, operation, eventAt, json.encodeToString(ChangeEnvelope.serializer(), envelope), SyncCrypto.sha256(payload)))
    }

    /** The push request of a page's items for [section], or null when an item has no envelope. */
    fun probe(section: String, group: PageGroup): String? {
        val envelopes = group.items.map { it.envelope ?: return null }
        return """{"section":${json.encodeToString(String.serializer(), section)},"changes":[${envelopes.joinToString(",")}]}"""
    }

    fun costOf(request: String): Int = request.toByteArray().size

    fun envelopeFor(item: SourceItem): String? = item.envelope

    fun sizeOf(envelope: String): Int = envelope.toByteArray().size

    private fun stageSources(state: SyncState) {
        val sync = db.syncDao()
        val now = System.currentTimeMillis()
        val synced = db.contentDao().listSources().filter { it.syncPrimary }
        for (source in synced) {
            val payload = encodeSourceConfig(SyncedSource(source.name, source.kind, source.url, source.largeListJson, source.payloadJson, source.guideUrl))
            if (sync.checkpoint(SOURCE, source.id)?.payloadHash == SyncCrypto.sha256(payload)) continue
            pushChange(now, SOURCE, source.id, CLIENT_ID, appId, "upsert", Instant.ofEpochMilli(now).toString(), state.syncSpaceId, state.seed, payload)
        }
        val kept = synced.mapTo(HashSet()) { it.id }
        for (gone in sync.checkpoints(SOURCE).filter { it.entityId !in kept && it.operation != "delete" }) {
            pushChange(now, SOURCE, gone.entityId, CLIENT_ID, appId, "delete", Instant.ofEpochMilli(now).toString(), state.syncSpaceId, state.seed, "{}")
        }
    }

    private suspend fun stageReminders(state: SyncState) {
        val stored = reminders()
        if (stored.isEmpty()) return
        val portable = PortableSource(state.deviceId, CLIENT_ID, appId, json.encodeToString(ListSerializer(String.serializer()), stored.map { it.second }))
        val sync = db.syncDao()
        for ((reminder, _) in stored) {
            reminderSyncPush(
                sync.checkpoint(REMINDERS, state.deviceId), sync.pendingFor(REMINDERS, state.deviceId), reminder,
                Stops(System.currentTimeMillis()), this, portable, state.syncSpaceId, state,
            )
        }
    }

    private suspend fun push(state: SyncState) {
        val sync = db.syncDao()
        val pending = sync.pending().associateBy { "${it.section}/${it.entityId}" }
        var events = pending.map { (key, change) -> key to SourceItem(change.entityId, key, change.envelope) }
        while (events.isNotEmpty()) {
            val included = Ref.ObjectRef<Set<String>>().apply { element = emptySet() }
            val page = SyncFilterLambda(true, events, this, PAGE_BYTES, included, emptySet()).invoke(SourcePage(PageGroup(emptyList())))
                as PageGroup? ?: throw IllegalStateException("A change is larger than a sync request may be.")
            source.postRaw("/api/sync/changes", state.token, probe(SECTION, page)!!, PushResult.serializer())
            for (key in included.element) {
                val change = pending.getValue(key)
                sync.deletePending(change.section, change.entityId)
                sync.upsertCheckpoint(Checkpoint(change.section, change.entityId, change.operation, change.payloadHash))
            }
            events = events.filter { it.first !in included.element }
        }
    }

    override suspend fun pullCategories(lease: SyncLease, recentFirst: Boolean): Int = withContext(dispatcher) {
        val page = source.get("/api/sync/changes?after=${lease.state.cursor}", lease.state.token, ChangesPage.serializer())
        val changes = page.changes.sortedBy { it.serverId }.let { if (recentFirst) it.reversed() else it }
        changes.forEach { apply(lease.state, it) }
        // A run that outlived the membership (sync turned off meanwhile) keeps no cursor.
        currentState()?.takeIf { it.syncSpaceId == lease.state.syncSpaceId }?.let { store.save(it.copy(cursor = maxOf(it.cursor, page.cursor))) }
        changes.size
    }

    private suspend fun apply(state: SyncState, change: ChangeEnvelope) {
        val now = System.currentTimeMillis()
        val data = ChangeData(change.payload, change.iv, change.keyId)
        val deleted = change.operation == "delete"
        val isSource = change.section == SOURCE
        val item = SyncItem(change.entityId, change.section, change.serverId, updatedAt = change.entityUpdatedAt, deletedAt = change.entityUpdatedAt.takeIf { deleted })
        ChangeRecordWriter(this, item, data, "source", change.entityId.takeIf { isSource && !deleted }, now)()
        if (!isSource) return
        val sync = db.syncDao()
        if (deleted) {
            // Only a copy this device made goes with the remote playlist.
            if (findSourceRow(db.sourceLinkDao(), change.entityId) != null) db.contentDao().removeSource(change.entityId)
            sync.pruneContracts(listOf(change.entityId))
            sync.deleteCheckpoint(SOURCE, change.entityId)
            return
        }
        val payload = SyncCrypto.decrypt(state.key, data)
        val config = json.decodeFromString(SyncedSource.serializer(), payload)
        val local = db.contentDao().findSource(change.entityId) ?: SourceEntity().apply { id = change.entityId; addedAt = now }
        local.name = config.name
        local.kind = config.kind
        local.url = config.url
        local.largeListJson = config.largeListJson
        local.payloadJson = config.payloadJson
        local.guideUrl = config.guideUrl
        db.contentDao().upsertSource(local)
        LocalSourceCopier(this, change.entityId, SourceCopy(change.entityId, SyncRemote(change.section), config), now)()
        // The copy is what the space holds: it is not pushed back.
        sync.upsertCheckpoint(Checkpoint(SOURCE, change.entityId, "upsert", SyncCrypto.sha256(payload)))
        onSourceInstalled(change.entityId)
    }

    /** Starts a space with this device as its first member, and makes its key. */
    suspend fun createSpace(deviceName: String): SyncState {
        val grant = source.post("/api/sync/spaces", null, DeviceRequest(deviceName, CLIENT_ID), DeviceRequest.serializer(), DeviceGrant.serializer())
        val (keyId, key) = SyncCrypto.newKey()
        return SyncState(grant.syncSpaceId, grant.deviceId, grant.token, keyId, key).also(store::save)
    }

    /** Asks the server for a pairing code that a member of a space confirms to let this device in. */
    suspend fun startPairing(deviceName: String): PairingSession {
        val keys = SyncCrypto.pairingKeys()
        val grant = source.post("/api/sync/pairings", null, DeviceRequest(deviceName, CLIENT_ID, SyncCrypto.publicKey(keys)), DeviceRequest.serializer(), DeviceGrant.serializer())
        return PairingSession(grant.code, grant.expiresAt, grant, keys)
    }

    override suspend fun pollPairing(
        pairingCode: String, deviceName: String, pollTimeoutMs: Long?, pollIntervalMs: Long,
        onStatus: ((String) -> Unit)?, scope: PairingSession,
    ): SyncConnection? {
        val deadline = pollTimeoutMs?.let { System.currentTimeMillis() + it }
        while (true) {
            val status = source.get("/api/sync/pairings/$pairingCode", scope.grant.token, AndroidSyncPairingStatusResponse.serializer())
            onStatus?.invoke(status.status)
            if (status.status == "expired") return null
            val envelope = status.encryptedKeyEnvelope
            if (status.status == "approved" && envelope != null) {
                val (keyId, key) = SyncCrypto.open(scope.keys.private, envelope)
                val state = SyncState(status.syncSpaceId, scope.grant.deviceId, scope.grant.token, keyId, key, peerName = status.joinedDeviceName)
                store.save(state)
                return SyncConnection(state, status.joinedDeviceName)
            }
            if (deadline != null && System.currentTimeMillis() >= deadline) return null
            delay(pollIntervalMs)
        }
    }

    /** Lets the device showing [code] into this device's space; returns it. */
    suspend fun approvePairing(code: String): SyncDeviceInfo {
        val state = currentState() ?: throw SyncNotConnectedException()
        val pairing = source.get("/api/sync/pairings/$code", state.token, AndroidSyncPairingStatusResponse.serializer())
        val publicKey = pairing.requesterPublicKey ?: throw IllegalStateException("The pairing code $code has no device waiting.")
        return source.post(
            "/api/sync/pairings/$code/approve", state.token, PairingApproval(SyncCrypto.seal(publicKey, state.keyId, state.key)),
            PairingApproval.serializer(), SyncDeviceInfo.serializer(),
        )
    }

    /** Leaves the space (deleting it for every device with [deleteSpace]) and forgets it; the playlists stay. */
    suspend fun leave(deleteSpace: Boolean) = withContext(dispatcher) {
        val state = currentState() ?: return@withContext
        if (deleteSpace) SpaceDeleteRequest()(SpaceRecord(state.syncSpaceId), source, state.token)
        else source.postRaw("/api/sync/devices/leave", state.token, "{}", DeleteSpaceResult.serializer())
        db.runInTransaction {
            db.syncDao().run { clearPending(); clearCheckpoints(); clearRecords(); clearLinks() }
        }
        store.clear()
    }

    companion object {
        const val SOURCE = "source"
        const val REMINDERS = "reminder_intent"
        const val CLIENT_ID = "android-tv"
        const val SECTION = "live"
        /** Largest push request, in bytes. */
        const val PAGE_BYTES = 256 * 1024

        /** A page of [base]'s section holding [baseItems] and the first [n] of [pending]. */
        @JvmStatic
        fun buildPage(n: Int, base: PageGroup, pending: List<SourceItem>, baseItems: List<SourceItem>): PageGroup =
            base.copy(items = baseItems + pending.take(n))
    }
}
