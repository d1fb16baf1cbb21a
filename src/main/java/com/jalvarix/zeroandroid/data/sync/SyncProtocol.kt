package com.jalvarix.zeroandroid.data.sync

import com.jalvarix.zeroandroid.data.entitlements.preparePost
import com.jalvarix.zeroandroid.data.network.NetworkException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

// The sync server's API (/api/sync/...): the bodies it takes and gives.

@Serializable
data class SyncFeature(val supported: Boolean = false)

/** What the server offers: sync spaces and sync itself. */
@Serializable
data class ServerInfo(val spaces: SyncFeature? = null, val sync: SyncFeature? = null)

@Serializable
data class DeleteSpaceBody(val id: String)

@Serializable
data class DeleteSpaceResult(val deleted: Boolean = false)

/** Asks for a new space (this device its first member) or for a pairing code to join one. */
@Serializable
data class DeviceRequest(val deviceName: String, val clientApp: String, val requesterPublicKey: String? = null)

/** A device's place on the server: its token, and the space once it has one. */
@Serializable
data class DeviceGrant(val deviceId: String, val token: String, val syncSpaceId: String = "", val pairingId: String = "", val code: String = "", val expiresAt: String = "")

/** A member of the space lets the device with the code in, with the space key sealed for it. */
@Serializable
data class PairingApproval(val encryptedKeyEnvelope: JsonElement)

/** One change as the server stores it; payload and iv are base64, encrypted under the space key [keyId]. */
@Serializable
data class ChangeEnvelope(
    val section: String,
    val entityId: String,
    val operation: String,
    val entityUpdatedAt: String,
    val syncGroup: String,
    val keyId: String,
    val iv: String,
    val payload: String,
    val clientId: String = "",
    val appId: String = "",
    val serverId: Long = 0,
    val deviceId: String = "",
)

@Serializable
data class ChangeBatch(val section: String, val changes: List<ChangeEnvelope>)

@Serializable
data class PushResult(val accepted: Int)

/** The other devices' changes after a cursor, and the cursor to ask from next time. */
@Serializable
data class ChangesPage(val changes: List<ChangeEnvelope>, val cursor: Long)

@Serializable
data class SyncDeviceInfo(val id: String, val name: String, val clientApp: String, val role: String = "member")

@Serializable
data class SpaceStatus(val syncSpaceId: String, val devices: List<SyncDeviceInfo>)

val jsonMediaType = "application/json".toMediaType()

private val protocolJson = Json { ignoreUnknownKeys = true; encodeDefaults = true }

fun toServerInfo(element: JsonElement): ServerInfo = protocolJson.decodeFromJsonElement(ServerInfo.serializer(), element)

/** Where a device's sync data lives. */
interface SyncSource {
    suspend fun fetchServerInfo(token: String?): JsonElement
}

fun asHttpSyncSource(source: SyncSource): HttpSyncSource = source as HttpSyncSource

/** The sync server at [baseUrl], over HTTP with JSON bodies; an answer outside 2xx throws [NetworkException]. */
class HttpSyncSource(val baseUrl: String, private val client: OkHttpClient) : SyncSource {
    val json: Json = protocolJson

    override suspend fun fetchServerInfo(token: String?): JsonElement = get("/api/sync/info", token, JsonElement.serializer())

    suspend fun <T> get(path: String, token: String?, serializer: KSerializer<T>): T =
        execute(Request.Builder().url(baseUrl.trimEnd('/') + path).bearer(token).build(), serializer)

    suspend fun <B, T> post(path: String, token: String?, body: B, bodySerializer: KSerializer<B>, serializer: KSerializer<T>): T =
        postRaw(path, token, json.encodeToString(bodySerializer, body), serializer)

    suspend fun <T> postRaw(path: String, token: String?, body: String, serializer: KSerializer<T>): T {
        val builder = preparePost(baseUrl, path, Request.Builder(), body.toRequestBody(jsonMediaType))
        return execute(builder.bearer(token).build(), serializer)
    }

    suspend fun <T> execute(request: Request, serializer: KSerializer<T>): T = withContext(Dispatchers.IO) {
        client.newCall(request).execute().use { response ->
            val text = response.body.string()
            if (!response.isSuccessful) throw NetworkException(response.code, request.url.encodedPath, text)
            json.decodeFromString(serializer, text)
        }
    }

    private fun Request.Builder.bearer(token: String?) = apply { if (!token.isNullOrBlank()) header("Authorization", "Bearer $token") }
}
