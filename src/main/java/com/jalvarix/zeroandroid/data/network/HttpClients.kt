package com.jalvarix.zeroandroid.data.network

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/** The process-wide OkHttp clients; they share one connection pool and dispatcher. */
object HttpClients {
    private val base: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    /** For large bodies: a longer read timeout. */
    val downloadClient: Lazy<OkHttpClient> = lazy { base.newBuilder().readTimeout(5, TimeUnit.MINUTES).build() }

    fun shared(): OkHttpClient = base

    fun baseClient(): OkHttpClient = base
}
