/*
 * Holds one pairing status reply decoded with kotlinx.serialization; the key envelope is kept as
 * raw JSON.
 */
package com.jalvarix.zeroandroid.data.sync

import kotlinx.serialization.json.JsonElement as n_2
import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from the JSON, but pairingId, syncSpaceId, status and
 * expiresAt must be present or decoding fails.
 */
@Serializable
data class AndroidSyncPairingStatusResponse(
    val schemaVersion: Int = 1,
    val syncEnvironment: String = "",
    val syncMarker: String = "",
    val pairingId: String,
    val syncSpaceId: String,
    val status: String,
    val expiresAt: String,
    val approvedAt: String? = null,
    val joinedDeviceId: String? = null,
    val requesterPublicKey: String? = null,
    val joinedDeviceName: String? = null,
    val joinedClientApp: String? = null,
    val encryptedKeyEnvelope: n_2? = null,
)
