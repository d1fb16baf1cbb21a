package com.jalvarix.zeroandroid.data.metadata

import android.util.Log
import com.jalvarix.zeroandroid.data.network.HttpClients
import com.jalvarix.zeroandroid.data.network.HttpStatusException
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.runInterruptible
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

/**
 * Metadata source backed by an HTTP service: a JSON `GET` of `<baseUrl><path>` whose response
 * body is returned as-is.
 *
 * A non-success status throws [HttpStatusException] out of [fetchPath]; cancelling the caller
 * cancels the in-flight call.
 */
class DiscoverRemoteSource : MetadataSource {
  private val baseUrl: String = MetadataServices.catalogUrl("https://catalog-service.example")

  /** Borrowed from the process-wide [HttpClients]; never shut down. */
  private val client = HttpClients.shared()
  private val dispatcher: CoroutineDispatcher = Dispatchers.IO

  @OptIn(InternalCoroutinesApi::class)
  override suspend fun fetchPath(path: String): String {
    val url =
      buildString {
        append(baseUrl.trimEnd('/'))
        // Accept both absolute ("/...") and bare paths.
        append(if (path.startsWith('/')) path else "/$path")
      }
    val urlToFetch = url

    val request =
      Request.Builder().url(urlToFetch.toHttpUrl()).get().header("Accept", "application/json, text/plain;q=0.9, */*;q=0.8").build()
    val call = client.newCall(request)

    return call.await().use { response ->
      // Abort the in-flight call as soon as the calling coroutine is cancelled.
      val cancelHandle =
        coroutineContext[Job]?.invokeOnCompletion(onCancelling = true, invokeImmediately = true) { call.cancel() }
      val body =
        try {
          // The body is read even on a failure status so it can be carried in the exception below.
          // The blocking read is interrupted if the coroutine is cancelled.
          runInterruptible(dispatcher) { response.body.string() }
        } catch (e: CancellationException) {
          Log.w("ZeroDiscoverHTTP", e.javaClass.simpleName)
          call.cancel()
          throw e
        } finally {
          // Once the body is read, a later cancellation no longer reaches this call.
          cancelHandle?.dispose()
        }
      // Throw purely on an HTTP failure
      if (!response.isSuccessful) {
        Log.w("ZeroDiscoverHTTP", response.code.toString())
        throw HttpStatusException(response.code, path, body)
      }

      body
    }
  }
}
