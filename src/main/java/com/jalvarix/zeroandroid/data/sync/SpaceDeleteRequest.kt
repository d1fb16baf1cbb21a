/*
 * Deletes a space on the sync server. It first fetches the server's manifest and refuses unless
 * both spaces and sync are advertised as supported. It then posts the space id as JSON and fails
 * unless the response confirms the deletion.
 */
package com.jalvarix.zeroandroid.data.sync

import com.jalvarix.zeroandroid.data.entitlements.preparePost
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal class SpaceDeleteRequest {
    suspend operator fun invoke(space: SpaceRecord, source: SyncSource, token: String?) {
        // The source must be an HttpSyncSource, or this cast throws ClassCastException before any
        // request is sent.
        val manifest = toServerInfo((source as HttpSyncSource).fetchServerInfo(token))
        // Deleting needs both space and sync support advertised by the server.
        if (manifest.spaces == null || manifest.spaces.supported != true ||
            manifest.sync == null || manifest.sync.supported != true
        ) {
            throw SyncUnsupportedException()
        }
        val client = asHttpSyncSource(source)
        val deleteBody = DeleteSpaceBody(space.id)
        val responseSerializer = DeleteSpaceResult.serializer()
        val requestBody = client.json.encodeToString(DeleteSpaceBody.serializer(), deleteBody)
        val body = requestBody.toRequestBody(jsonMediaType)
        val requestBuilder = Request.Builder()
        preparePost(
            baseUrl = client.baseUrl,
            path = "/api/sync/spaces/delete",
            requestBuilder = requestBuilder,
            body = body,
        )
        requestBuilder.header("Content-Type", "application/json")
        // A null or blank token sends the request with no Authorization header.
        if (token != null && !token.isBlank()) {
            requestBuilder.header("Authorization", "Bearer $token")
        }

        val response = client.execute(
            request = requestBuilder.build(),
            serializer = responseSerializer,
        )
        // Errors from execute propagate unchanged; a parsed response with deleted false is turned
        // into an IllegalStateException.
        if (!response.deleted) {
            throw IllegalStateException("Sync did not confirm that it was deleted.")
        }
    }
}
