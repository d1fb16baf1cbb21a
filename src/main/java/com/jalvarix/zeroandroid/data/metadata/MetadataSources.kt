package com.jalvarix.zeroandroid.data.metadata

import java.io.IOException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import kotlin.coroutines.resumeWithException

/** Where metadata comes from: the body of a path on the metadata service. */
interface MetadataSource {
    suspend fun fetchPath(path: String): String
}

/** Decodes the metadata service's JSON; keys it does not know are skipped. */
class MetadataParser(val json: Json = Json { ignoreUnknownKeys = true })

/** A raw catalogue entry: the URL it points to. */
@Serializable
data class RawEntry(val url: String)

/** Runs the call on OkHttp's dispatcher and resumes with its response; cancelling the caller cancels the call. */
suspend fun Call.await(): Response = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation { cancel() }
    enqueue(object : Callback {
        override fun onResponse(call: Call, response: Response) {
            continuation.resume(response) { _, _, _ -> response.close() }
        }

        override fun onFailure(call: Call, e: IOException) {
            continuation.resumeWithException(e)
        }
    })
}
