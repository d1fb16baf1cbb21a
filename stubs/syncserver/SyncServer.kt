// Stand-in for the sync service the app's device sync talks to (not the real service): a small
// HTTP server on this machine that keeps devices, sync spaces, pairing codes and the spaces'
// change records in memory, and hands each device the other devices' changes. It never sees a
// change's content: the app seals it with the space key. The app reaches it through the sync
// setting ProviderStateStore.SERVER_URL_KEY pointed at base; `main(port)` starts it by hand.
package syncserver

import com.jalvarix.zeroandroid.data.sync.AndroidSyncPairingStatusResponse
import com.jalvarix.zeroandroid.data.sync.ChangeBatch
import com.jalvarix.zeroandroid.data.sync.ChangeEnvelope
import com.jalvarix.zeroandroid.data.sync.ChangesPage
import com.jalvarix.zeroandroid.data.sync.DeleteSpaceBody
import com.jalvarix.zeroandroid.data.sync.DeleteSpaceResult
import com.jalvarix.zeroandroid.data.sync.DeviceGrant
import com.jalvarix.zeroandroid.data.sync.DeviceRequest
import com.jalvarix.zeroandroid.data.sync.PairingApproval
import com.jalvarix.zeroandroid.data.sync.PushResult
import com.jalvarix.zeroandroid.data.sync.ServerInfo
import com.jalvarix.zeroandroid.data.sync.SpaceStatus
import com.jalvarix.zeroandroid.data.sync.SyncDeviceInfo
import com.jalvarix.zeroandroid.data.sync.SyncFeature
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.time.Instant
import java.util.UUID
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

class SyncServer(port: Int = 0, private val pairingLifetimeSeconds: Long = 600) : AutoCloseable {
    private class Device(val id: String, val name: String, val clientApp: String, val token: String, var spaceId: String?, val role: String)
    private class Pairing(val id: String, val code: String, val requester: Device, val publicKey: String?, val expiresAt: Instant) {
        var approver: Device? = null
        var envelope: JsonElement? = null
        var approvedAt: Instant? = null
    }
    private class Failure(val status: Int, message: String) : Exception(message)

    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
    private val random = SecureRandom()
    private val devices = HashMap<String, Device>()
    private val spaces = HashMap<String, MutableList<ChangeEnvelope>>()
    private val pairings = HashMap<String, Pairing>()
    private var serial = 0L
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val base: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/api/sync/") { exchange ->
            val (status, body) = try {
                synchronized(this) { 200 to route(exchange) }
            } catch (e: Failure) {
                e.status to """{"error":${json.encodeToString(String.serializer(), e.message.orEmpty())}}"""
            } catch (e: Exception) {
                400 to """{"error":"bad request"}"""
            }
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    override fun close() = server.stop(0)

    private fun route(exchange: HttpExchange): String {
        val path = exchange.requestURI.path.removePrefix("/api/sync/").trim('/').split('/')
        val post = exchange.requestMethod == "POST"
        val text = if (post) exchange.requestBody.readBytes().decodeToString() else ""
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate { it.substringBefore('=') to it.substringAfter('=') }
        fun caller() = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let(devices::get) ?: throw Failure(401, "unknown device")
        fun member() = caller().also { if (it.spaceId == null) throw Failure(403, "not in a space") }
        fun <T> read(serializer: KSerializer<T>) = json.decodeFromString(serializer, text)
        fun <T> answer(serializer: KSerializer<T>, value: T) = json.encodeToString(serializer, value)
        return when {
            path == listOf("info") -> answer(ServerInfo.serializer(), ServerInfo(SyncFeature(true), SyncFeature(true)))
            post && path == listOf("spaces") -> {
                val request = read(DeviceRequest.serializer())
                val spaceId = UUID.randomUUID().toString()
                spaces[spaceId] = mutableListOf()
                val device = newDevice(request, spaceId, "main")
                answer(DeviceGrant.serializer(), DeviceGrant(device.id, device.token, spaceId))
            }
            post && path == listOf("pairings") -> {
                val request = read(DeviceRequest.serializer())
                val device = newDevice(request, null, "member")
                var code: String
                do code = "%06d".format(random.nextInt(1_000_000)) while (code in pairings)
                val pairing = Pairing(UUID.randomUUID().toString(), code, device, request.requesterPublicKey, Instant.now().plusSeconds(pairingLifetimeSeconds))
                pairings[code] = pairing
                answer(DeviceGrant.serializer(), DeviceGrant(device.id, device.token, "", pairing.id, code, pairing.expiresAt.toString()))
            }
            path.size == 2 && path[0] == "pairings" && !post -> {
                val pairing = pairings[path[1]] ?: throw Failure(404, "no such code")
                val asker = caller()
                if (asker !== pairing.requester && asker.spaceId == null) throw Failure(403, "not in a space")
                answer(AndroidSyncPairingStatusResponse.serializer(), statusOf(pairing))
            }
            post && path.size == 3 && path[0] == "pairings" && path[2] == "approve" -> {
                val approver = member()
                val pairing = pairings[path[1]] ?: throw Failure(404, "no such code")
                if (pairing.approver != null || Instant.now().isAfter(pairing.expiresAt)) throw Failure(409, "the code is no longer open")
                pairing.approver = approver
                pairing.envelope = read(PairingApproval.serializer()).encryptedKeyEnvelope
                pairing.approvedAt = Instant.now()
                pairing.requester.spaceId = approver.spaceId
                answer(SyncDeviceInfo.serializer(), info(pairing.requester))
            }
            post && path == listOf("changes") -> {
                val device = member()
                val batch = read(ChangeBatch.serializer())
                val stored = spaces.getValue(device.spaceId!!)
                batch.changes.forEach { stored += it.copy(serverId = ++serial, deviceId = device.id) }
                answer(PushResult.serializer(), PushResult(batch.changes.size))
            }
            path == listOf("changes") -> {
                val device = member()
                val after = query["after"]?.toLongOrNull() ?: 0L
                val stored = spaces.getValue(device.spaceId!!)
                val others = stored.filter { it.serverId > after && it.deviceId != device.id }
                answer(ChangesPage.serializer(), ChangesPage(others, maxOf(after, stored.maxOfOrNull { it.serverId } ?: 0L)))
            }
            path == listOf("status") -> {
                val device = member()
                answer(SpaceStatus.serializer(), SpaceStatus(device.spaceId!!, devices.values.filter { it.spaceId == device.spaceId }.sortedBy { it.role != "main" }.map(::info)))
            }
            post && path == listOf("spaces", "delete") -> {
                val device = member()
                val id = read(DeleteSpaceBody.serializer()).id
                val deleted = id == device.spaceId && spaces.remove(id) != null
                if (deleted) devices.values.removeAll { it.spaceId == id }
                answer(DeleteSpaceResult.serializer(), DeleteSpaceResult(deleted))
            }
            post && path == listOf("devices", "leave") -> {
                val device = caller()
                devices.remove(device.token)
                answer(DeleteSpaceResult.serializer(), DeleteSpaceResult(true))
            }
            else -> throw Failure(404, "no such endpoint")
        }
    }

    private fun newDevice(request: DeviceRequest, spaceId: String?, role: String): Device {
        val token = ByteArray(24).also(random::nextBytes).joinToString("") { "%02x".format(it) }
        return Device(UUID.randomUUID().toString(), request.deviceName, request.clientApp, token, spaceId, role).also { devices[token] = it }
    }

    private fun info(device: Device) = SyncDeviceInfo(device.id, device.name, device.clientApp, device.role)

    private fun statusOf(pairing: Pairing): AndroidSyncPairingStatusResponse {
        val approver = pairing.approver
        val status = when {
            approver != null -> "approved"
            Instant.now().isAfter(pairing.expiresAt) -> "expired"
            else -> "pending"
        }
        return AndroidSyncPairingStatusResponse(
            pairingId = pairing.id, syncSpaceId = pairing.requester.spaceId.orEmpty(), status = status, expiresAt = pairing.expiresAt.toString(),
            approvedAt = pairing.approvedAt?.toString(), joinedDeviceId = approver?.id, requesterPublicKey = pairing.publicKey,
            joinedDeviceName = approver?.name, joinedClientApp = approver?.clientApp, encryptedKeyEnvelope = pairing.envelope,
        )
    }
}

fun main(args: Array<String>) {
    val server = SyncServer(args.firstOrNull()?.toIntOrNull() ?: 0)
    println("sync server at ${server.base}")
    Thread.currentThread().join()
}
