/*
 * Acts as a supplier keyed by an integer: each invoke returns a value for its kind, ranging from
 * timestamps and kotlinx serializers to locale and zone data, host sets and OkHttp clients.
 * Nothing is cached here, so every invoke builds a new object, and sharing comes only from the
 * NetworkModule pools and clients it draws on. The client kinds start either from a new builder
 * passed through NetworkModule.applyDefaults or from an existing client's newBuilder, then
 * override timeouts, pools, protocols and redirects.
 */
package com.jalvarix.zeroandroid.data.metadata

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import oc.Supplier
import com.jalvarix.zeroandroid.data.network.CacheInterceptor
import com.jalvarix.zeroandroid.data.network.ErrorInterceptor
import com.jalvarix.zeroandroid.data.network.HttpStack
import com.jalvarix.zeroandroid.data.network.NetworkModule
import com.jalvarix.zeroandroid.data.network.TimeZoneHolder
import okhttp3.OkHttpClient
import okhttp3.Protocol
import java.net.URI
import java.time.ZoneId
import java.util.Locale
import java.util.concurrent.TimeUnit

class ProviderFactory(val kind: Int) : Supplier {
    /**
     * Any kind not listed, including negative ones, falls to the else branch and gets monotonic
     * milliseconds.
     */
    override fun invoke(): Any? = when (kind) {
        // Kinds 0, 9 and 12 all return wall-clock epoch milliseconds, which can jump when the
        // device clock changes.
        0 -> System.currentTimeMillis()
        // Kinds 1 to 8 return kotlinx serializers, and every map serializer uses String keys;
        // kinds 6 and 7 yield the same value serializer.
        1 -> ListSerializer(String.serializer())
        2 -> ListSerializer(ListEntrySerializer)
        3 -> MapSerializer(String.serializer(), ItemSerializer)
        4 -> MapSerializer(String.serializer(), RecordSerializer)
        5 -> MapSerializer(String.serializer(), ResultSerializer)
        6 -> MapSerializer(String.serializer(), ValueSerializer)
        7 -> MapSerializer(String.serializer(), ValueSerializer)
        8 -> MapSerializer(String.serializer(), DetailSerializer)
        9 -> System.currentTimeMillis()
        // Two-letter country code of the default locale, "US" when it isn't one
        10 -> Locale.getDefault().country.uppercase(Locale.ROOT)
            .takeIf { code -> code.length == 2 && code.all { it.isLetter() } } ?: "US"
        // Read at each call, so a device time zone change shows up on the next invoke.
        11 -> ZoneId.systemDefault()
        12 -> System.currentTimeMillis()
        // Lower-cased hosts of the known endpoints, without trailing dots
        13 -> listOf(
            "https://api.streamhub.example",
            "https://sync.streamhub.example", "https://streamhub.example",
            "https://streamhub.example", "https://streamhub.example",
            "https://streamhub.example/androidtv", "https://metastore.example", "",
            "https://api.opensubtitles.com/api/v1",
            "https://downloads.streamhub.example/android-tv/stable/update.json",
            "https://downloads.streamhub.example/android-tv/beta/update.json"
        ).mapNotNullTo(LinkedHashSet()) { url ->
            url.takeUnless { it.isBlank() }
                ?.let { runCatching { URI(it.trim()).host }.getOrNull() }
                ?.trimEnd('.')
                ?.lowercase(Locale.ROOT)
                ?.takeIf { it.isNotEmpty() }
        }
        14 -> Unit.also { NetworkModule.baseUrlSupplier }
        // Clears the NetworkModule cache and returns Unit, so this kind is invoked only for its
        // side effect.
        15 -> Unit.also { NetworkModule.cacheClearer.clear() }
        // Passes factories instead of values, so kind 24 reads the base URL and kind 15 clears the
        // cache each time they are invoked.
        16 -> HttpStack(ErrorInterceptor(), CacheInterceptor(), ProviderFactory(24), ProviderFactory(15))
        17 -> {
            val builder = OkHttpClient.Builder()
            // Defaults go on first so the explicit timeouts and pool below overwrite whatever
            // applyDefaults set for those fields.
            NetworkModule.applyDefaults(builder)
            builder.connectTimeout(8L, TimeUnit.SECONDS)
            builder.readTimeout(15L, TimeUnit.SECONDS)
            builder.writeTimeout(15L, TimeUnit.SECONDS)
            builder.connectionPool(NetworkModule.defaultConnectionPool)
            builder.retryOnConnectionFailure(true)
            builder.build()
        }
        18 -> {
            // newBuilder keeps the base client's settings and shares its connection pool and
            // dispatcher, changing only redirect handling.
            val builder = NetworkModule.baseClient().newBuilder()
            // With redirects off, the caller receives the 3xx response itself and must read the
            // Location header.
            builder.followRedirects(false)
            builder.followSslRedirects(false)
            builder.build()
        }
        19 -> {
            val builder = NetworkModule.baseClient().newBuilder()
            builder.connectTimeout(15L, TimeUnit.SECONDS)
            builder.readTimeout(180L, TimeUnit.SECONDS)
            builder.writeTimeout(15L, TimeUnit.SECONDS)
            // The call timeout caps the whole call at 300s, including the 180s read window.
            builder.callTimeout(300L, TimeUnit.SECONDS)
            builder.build()
        }
        20 -> {
            val builder = OkHttpClient.Builder()
            NetworkModule.applyDefaults(builder)
            builder.connectionPool(NetworkModule.shortConnectionPool)
            // Restricting to HTTP/1.1 keeps each request on its own connection from the short
            // pool.
            builder.protocols(listOf(Protocol.HTTP_1_1))
            builder.followRedirects(true)
            builder.followSslRedirects(true)
            builder.retryOnConnectionFailure(true)
            builder.connectTimeout(20L, TimeUnit.SECONDS)
            builder.readTimeout(300L, TimeUnit.SECONDS)
            builder.build()
        }
        21 -> {
            // Reading value triggers the lazy initialization of the shared client if it has not
            // happened yet.
            val builder = (NetworkModule.clientLazy.value).newBuilder()
            builder.readTimeout(30L, TimeUnit.SECONDS)
            builder.build()
        }
        22 -> {
            val builder = OkHttpClient.Builder()
            NetworkModule.applyDefaults(builder)
            builder.connectionPool(NetworkModule.shortConnectionPool)
            builder.protocols(listOf(Protocol.HTTP_1_1))
            // Same setup as kind 20 but without following redirects and with a 60s read timeout.
            builder.followRedirects(false)
            builder.followSslRedirects(false)
            builder.retryOnConnectionFailure(true)
            builder.connectTimeout(20L, TimeUnit.SECONDS)
            builder.readTimeout(60L, TimeUnit.SECONDS)
            builder.build()
        }
        23 -> {
            val builder = OkHttpClient.Builder()
            NetworkModule.applyDefaults(builder)
            builder.connectTimeout(10L, TimeUnit.SECONDS)
            builder.readTimeout(10L, TimeUnit.SECONDS)
            builder.writeTimeout(10L, TimeUnit.SECONDS)
            // Uses the bulk pool and 10s on every timeout.
            builder.connectionPool(NetworkModule.bulkConnectionPool)
            builder.retryOnConnectionFailure(true)
            builder.build()
        }
        // The cast throws ClassCastException if the supplier returns anything but a String.
        24 -> NetworkModule.baseUrlSupplier() as String
        // Kinds 25 and 26 return the same current zone.
        25 -> TimeZoneHolder.zoneProvider.current()
        26 -> TimeZoneHolder.zoneProvider.current()
        // The cast throws if the tag provider yields a non-String.
        27 -> TimeZoneHolder.tagProvider() as String
        // Divides nanoTime down to milliseconds: this value is only meaningful as a difference
        // between two readings, never as a date.
        28 -> System.nanoTime() / 1_000_000L
        else -> System.nanoTime() / 1_000_000L
    }
}
