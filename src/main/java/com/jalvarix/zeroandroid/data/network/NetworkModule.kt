package com.jalvarix.zeroandroid.data.network

import android.content.Context
import com.jalvarix.zeroandroid.data.metadata.MetadataServices
import com.jalvarix.zeroandroid.data.metadata.MetadataSource
import com.jalvarix.zeroandroid.data.metadata.ProviderFactory
import com.jalvarix.zeroandroid.data.metadata.await
import java.io.File
import java.time.ZoneId
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * The metadata HTTP stack's shared parts (ProviderFactory builds its clients from them): the
 * metadata store's base URL, the response cache and its clearing, the connection pools. The app
 * container attaches the app's context, which places the cache.
 */
object NetworkModule {
    @Volatile
    private var cache: Cache? = null

    fun attach(context: Context) {
        if (cache == null) cache = Cache(File(context.applicationContext.cacheDir, "metadata-http"), 10L * 1024 * 1024)
    }

    /** The metadata store's base URL (its setting, else the store's own host). */
    val baseUrlSupplier: () -> Any? = { MetadataServices.metadataUrl() }

    /** Empties the response cache. */
    val cacheClearer = CacheClearer { cache?.evictAll() }

    val defaultConnectionPool = ConnectionPool(5, 5, TimeUnit.MINUTES)
    val shortConnectionPool = ConnectionPool(2, 30, TimeUnit.SECONDS)
    val bulkConnectionPool = ConnectionPool(8, 1, TimeUnit.MINUTES)

    /** What every client of the stack shares: the response cache. */
    fun applyDefaults(builder: OkHttpClient.Builder) {
        cache?.let { builder.cache(it) }
    }

    fun baseClient(): OkHttpClient = clientLazy.value

    /** The stack's client (ProviderFactory kind 17), made on first use. */
    val clientLazy: Lazy<OkHttpClient> = lazy { ProviderFactory(17).invoke() as OkHttpClient }
}

fun interface CacheClearer {
    fun clear()
}

/** The device's time zone and language, as requests name them. */
object TimeZoneHolder {
    val zoneProvider = ZoneProvider { ZoneId.systemDefault() }
    val tagProvider: () -> Any? = { Locale.getDefault().toLanguageTag() }
}

fun interface ZoneProvider {
    fun current(): ZoneId
}

/** Turns an answer outside 2xx into [HttpStatusException], with the body the server sent. */
class ErrorInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.isSuccessful) return response
        val body = response.use { it.body.string() }
        throw HttpStatusException(response.code, chain.request().url.encodedPath, body)
    }
}

/** Lets the response cache keep a successful answer for ten minutes, whatever the server says. */
class CacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (!response.isSuccessful) return response
        return response.newBuilder().removeHeader("Pragma").header("Cache-Control", "public, max-age=600").build()
    }
}

/**
 * The metadata store's HTTP stack: [errors] and [cache] on the shared client, requests to the
 * base URL that [baseUrl] gives at each call; [clearCache] empties the response cache.
 */
class HttpStack(
    private val errors: Interceptor,
    private val cache: Interceptor,
    private val baseUrl: () -> Any?,
    private val clearCache: () -> Any?,
) : MetadataSource {
    private val client: OkHttpClient by lazy {
        NetworkModule.baseClient().newBuilder().addInterceptor(errors).addNetworkInterceptor(cache).build()
    }

    override suspend fun fetchPath(path: String): String {
        val url = (baseUrl() as String).trimEnd('/') + (if (path.startsWith('/')) path else "/$path")
        val request = Request.Builder().url(url).header("Accept", "application/json").build()
        return client.newCall(request).await().use { it.body.string() }
    }

    fun clear() {
        clearCache()
    }
}
