package com.jalvarix.zeroandroid.data.metadata

import id.ElementListSerializer
import id.KeyValueMapSerializer
import id.ObjectSerializerHolder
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

/**
 * Each kind picks what create() builds, and every call yields a fresh value. Unknown kinds fall
 * through to the monotonic clock.
 */
class ProviderFactory(val kind: Int) : Supplier {
    override fun create(): Any? = when (kind) {
        // Wall-clock milliseconds. Kinds 28 and else use the monotonic clock instead, so the two
        // can't be compared.
        0 -> System.currentTimeMillis()
        1 -> ElementListSerializer(ObjectSerializerHolder, 0)
        2 -> ElementListSerializer(ListEntrySerializer, 0)
        3 -> KeyValueMapSerializer(ObjectSerializerHolder, ItemSerializer)
        4 -> KeyValueMapSerializer(ObjectSerializerHolder, RecordSerializer)
        5 -> KeyValueMapSerializer(ObjectSerializerHolder, ResultSerializer)
        6 -> KeyValueMapSerializer(ObjectSerializerHolder, ValueSerializer)
        // Kinds 6 and 7 build identical serializers.
        7 -> KeyValueMapSerializer(ObjectSerializerHolder, ValueSerializer)
        8 -> KeyValueMapSerializer(ObjectSerializerHolder, DetailSerializer)
        9 -> System.currentTimeMillis()
        // Two-letter country code of the default locale, "US" when it isn't one
        10 -> Locale.getDefault().country.uppercase(Locale.ROOT)
            .takeIf { code -> code.length == 2 && code.all { it.isLetter() } } ?: "US"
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
        // Clears the cache on every create() call and yields Unit.
        15 -> Unit.also { NetworkModule.cacheClearer.clear() }
        // The base URL and the cache clearing are passed as suppliers, so they run when HttpStack
        // invokes them, not here.
        16 -> HttpStack(ErrorInterceptor(), CacheInterceptor(), ProviderFactory(24), ProviderFactory(15))
        17 -> {
            val builder = OkHttpClient.Builder()
            // Defaults go first so the timeouts and pool set after them take precedence.
            NetworkModule.applyDefaults(builder)
            builder.b(8L, TimeUnit.SECONDS)
            builder.e(15L, TimeUnit.SECONDS)
            builder.f(15L)
            builder.connectionPool(NetworkModule.defaultConnectionPool)
            builder.f = true
            builder.build()
        }
        18 -> {
            // newBuilder keeps the base client's connection pool and dispatcher; only h and i
            // change.
            val builder = NetworkModule.baseClient().newBuilder()
            builder.h = false
            builder.i = false
            builder.build()
        }
        19 -> {
            val builder = NetworkModule.baseClient().newBuilder()
            builder.b(15L, TimeUnit.SECONDS)
            builder.e(180L, TimeUnit.SECONDS)
            builder.f(15L)
            builder.a(300L, TimeUnit.SECONDS)
            builder.build()
        }
        20 -> {
            val builder = OkHttpClient.Builder()
            NetworkModule.applyDefaults(builder)
            builder.connectionPool(NetworkModule.shortConnectionPool)
            builder.protocols(listOf(Protocol.HTTP_1_1))
            builder.h = true
            builder.i = true
            builder.f = true
            builder.b(20L, TimeUnit.SECONDS)
            builder.e(300L, TimeUnit.SECONDS)
            builder.build()
        }
        21 -> {
            // The shared client is created on first access of clientLazy.
            val builder = (NetworkModule.clientLazy.value).newBuilder()
            builder.e(30L, TimeUnit.SECONDS)
            builder.build()
        }
        22 -> {
            val builder = OkHttpClient.Builder()
            NetworkModule.applyDefaults(builder)
            builder.connectionPool(NetworkModule.shortConnectionPool)
            builder.protocols(listOf(Protocol.HTTP_1_1))
            builder.h = false
            builder.i = false
            builder.f = true
            builder.b(20L, TimeUnit.SECONDS)
            builder.e(60L, TimeUnit.SECONDS)
            builder.build()
        }
        23 -> {
            val builder = OkHttpClient.Builder()
            NetworkModule.applyDefaults(builder)
            builder.b(10L, TimeUnit.SECONDS)
            builder.e(10L, TimeUnit.SECONDS)
            builder.f(10L)
            builder.connectionPool(NetworkModule.bulkConnectionPool)
            builder.f = true
            builder.build()
        }
        // Throws ClassCastException if the supplier yields anything but a String.
        24 -> NetworkModule.baseUrlSupplier.create() as String
        25 -> TimeZoneHolder.zoneProvider.current()
        26 -> TimeZoneHolder.zoneProvider.current()
        27 -> TimeZoneHolder.tagProvider.create() as String
        // Monotonic milliseconds; integer division truncates, so 2_500_000 ns gives 2.
        28 -> System.nanoTime() / 1_000_000L
        else -> System.nanoTime() / 1_000_000L
    }
}
