package com.jalvarix.zeroandroid.data.lights

import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The lights bridge on the home network, over its HTTP API: GET lights lists the lights, PUT
 * lights/ID/state sets one. Its address is the setting [BRIDGE_URL_KEY] in the [PREFS]
 * preferences; with none set the app has no bridge and drives no light.
 */
class LightsBridge(private val prefs: SharedPreferences, private val client: OkHttpClient) {
    private val json = Json { ignoreUnknownKeys = true }

    val baseUrl: String? get() = prefs.getString(BRIDGE_URL_KEY, null)?.trimEnd('/')?.ifBlank { null }

    /** The bridge's lights, or an empty list with no bridge set. */
    suspend fun lights(): List<BridgeLight> = withContext(Dispatchers.IO) {
        val base = baseUrl ?: return@withContext emptyList()
        client.newCall(Request.Builder().url("$base/lights").build()).execute().use { response ->
            check(response.isSuccessful) { "The lights bridge answered ${response.code}" }
            json.decodeFromString(ListSerializer(BridgeLight.serializer()), response.body.string())
        }
    }

    suspend fun setLight(id: String, state: BridgeLightState) = withContext(Dispatchers.IO) {
        val base = baseUrl ?: return@withContext
        val body = json.encodeToString(BridgeLightState.serializer(), state).toRequestBody("application/json".toMediaType())
        client.newCall(Request.Builder().url("$base/lights/$id/state").put(body).build()).execute().use { response ->
            check(response.isSuccessful) { "The lights bridge answered ${response.code}" }
        }
    }

    companion object {
        const val PREFS = "zero_lights"
        const val BRIDGE_URL_KEY = "bridge_url"
    }
}
