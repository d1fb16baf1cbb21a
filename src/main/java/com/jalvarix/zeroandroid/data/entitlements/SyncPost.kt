package com.jalvarix.zeroandroid.data.entitlements

import okhttp3.Request
import okhttp3.RequestBody

/** Points [requestBuilder] at [path] of the sync server at [baseUrl] as a POST of [body]. */
fun preparePost(baseUrl: String, path: String, requestBuilder: Request.Builder, body: RequestBody): Request.Builder =
    requestBuilder.url(baseUrl.trimEnd('/') + path).post(body)
