/*
 * Runs one GET for sports data and returns its status code, body text and headers. The URL first
 * goes through ZeroSportsPanelBridge.rewrite, and the call uses a copy of the owner's OkHttp
 * client whose connect and read timeouts are set to timeoutMs. The call runs with execute(), which
 * blocks the calling coroutine's thread until the response arrives. Failures come out as
 * SportsRequestException with the type TIMEOUT, PRO_REQUIRED or NETWORK.
 */
package com.jalvarix.zeroandroid.data.sports

import android.util.Log
import com.jalvarix.zeroandroid.data.entitlements.ZeroPanelDevice
import com.jalvarix.zeroandroid.data.network.HttpStatusException
import com.jalvarix.zeroandroid.data.network.NetworkErrors
import okhttp3.Request
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

suspend fun fetchSportsHttp(
    owner: SportsApiClient,
    url: String,
    timeoutMs: Int,
    headers: Map<String, String>,
): SportsHttpResponse {
    val targetUrl = ZeroSportsPanelBridge.rewrite(url)
    val getRequest =
        Request.Builder().apply {
            url(targetUrl)
            get()
            addHeader("Accept", "application/json, text/plain;q=0.9, */*;q=0.8")
            // addHeader appends rather than replaces, so a caller-supplied Accept header is sent
            // alongside the default one.
            headers.forEach { (headerName, headerValue) -> addHeader(headerName, headerValue) }
            ZeroPanelDevice.attachSports(this, ZeroSportsPanelBridge.rewrite(url))
        }.build()
    // newBuilder shares the owner client's connection pool and dispatcher and changes only the
    // timeouts, so per-call timeouts leave the shared client unchanged.
    val getClient =
        owner.httpClient
            .newBuilder()
            .connectTimeout(timeoutMs.toLong(), TimeUnit.MILLISECONDS)
            .readTimeout(timeoutMs.toLong(), TimeUnit.MILLISECONDS)
            .build()

    // SocketTimeoutException is a subclass of IOException, so its handler has to come first;
    // otherwise timeouts would be reported as network errors.
    return try {
        // use closes the response after the body is read in full; a missing body becomes an empty
        // string.
        getClient.newCall(getRequest).execute().use { response ->
            SportsHttpResponse(
                statusCode = response.code,
                bodyText = response.body?.string().orEmpty(),
                headers = response.headers.toMultimap(),
            )
        }
    } catch (error: SocketTimeoutException) {
        throw SportsRequestException(SportsErrorType.TIMEOUT, null, "Sports request timed out.")
    } catch (error: IOException) {
        if (NetworkErrors.isProRequired(error)) {
            Log.w("ZeroSportsTrace", "UPSTREAM_PRO_REQUIRED")
            // A status code is attached, and logged, only when the error is an
            // HttpStatusException; otherwise status is null.
            throw SportsRequestException(
                type = SportsErrorType.PRO_REQUIRED,
                status = (error as? HttpStatusException)?.statusCode()?.also { Log.w("ZeroSportsHTTP", it.toString()) },
                message = error.message.orEmpty(),
            )
        }
        throw SportsRequestException(
            type = SportsErrorType.NETWORK,
            status = null,
            message = "Network error while loading sports data: ${error.message.orEmpty()}",
        )
    }
}
