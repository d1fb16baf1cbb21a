/*
 * Bundles many unrelated jobs into one class, r_2, where each constructor fixes the kind in a and
 * fills the untyped slots b, c and d_2 with the objects that kind's methods later cast back. The
 * jobs include opening SMB share connections and files, sealing and opening protected media
 * strings with AES-GCM, caching metadata as JSON files, mapping live-update HTTP results into
 * resumed outcomes, accepting TLS sockets, looking up timed subtitle cues, wiring closed-caption
 * outputs, building a media session, tracking paging load states and claims, and seeding a DRBG.
 * Most methods do not check a, so calling one on an instance built by another constructor fails
 * with a ClassCastException or a null cast. Some kinds need a call order: g must run before b, and
 * c before d.
 */
package android.support.v4.media.session

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.MediaMetadata
import android.net.Uri
import android.os.BadParcelableException
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue

import androidx.compose.runtime.a2_2
import androidx.compose.ui.node.j2
import androidx.compose.ui.platform.r1_2
import androidx.lifecycle.b1_2
import androidx.paging.o0_2
import androidx.paging.p0_2
import androidx.paging.q0_2
import androidx.paging.r0_2

import b3.w_2

import com.jalvarix.zeroandroid.data.discover.CacheEntry
import com.jalvarix.zeroandroid.data.discover.CachedMetadata
import com.jalvarix.zeroandroid.data.discover.DiscoverSerialization
import com.jalvarix.zeroandroid.data.entitlements.ProtectedDataException
import com.jalvarix.zeroandroid.data.metadata.MetadataPayload
import com.jalvarix.zeroandroid.data.network.NetworkErrors
import com.jalvarix.zeroandroid.data.remote.RemoteServer
import com.jalvarix.zeroandroid.data.sources.CredentialRepository
import com.jalvarix.zeroandroid.data.sources.ShareOperation
import com.jalvarix.zeroandroid.data.sources.SourceTask
import com.jalvarix.zeroandroid.data.storage.OpenFile
import com.jalvarix.zeroandroid.data.storage.ShareConnection
import com.jalvarix.zeroandroid.data.storage.ShareCredentials
import com.jalvarix.zeroandroid.data.storage.ShareLocation
import com.jalvarix.zeroandroid.data.storage.ShareQuery
import com.jalvarix.zeroandroid.data.storage.StorageErrors
import com.jalvarix.zeroandroid.data.storage.StorageException
import com.jalvarix.zeroandroid.data.storage.StorageFailure
import com.jalvarix.zeroandroid.data.sync.Disconnected
import com.jalvarix.zeroandroid.data.sync.LiveUpdatesClient
import com.jalvarix.zeroandroid.data.sync.RateLimited
import com.jalvarix.zeroandroid.data.sync.RetryAfter
import com.jalvarix.zeroandroid.data.sync.RetryNow
import com.jalvarix.zeroandroid.data.sync.SyncRefusal
import com.jalvarix.zeroandroid.data.sync.SyncTelemetry
import com.jalvarix.zeroandroid.data.sync.Terminal
import com.jalvarix.zeroandroid.data.sync.UpdateRequired
import com.jalvarix.zeroandroid.playback.ConfigBuilder
import com.jalvarix.zeroandroid.playback.PlaybackClaim
import com.jalvarix.zeroandroid.playback.PlaybackRange
import com.jalvarix.zeroandroid.playback.RequestProperties
import com.jalvarix.zeroandroid.playback.dvr.LazyValues
import com.jalvarix.zeroandroid.playback.recordingfeed.FeedDataSource
import com.jalvarix.zeroandroid.playback.recordingfeed.FeedRegistry
import com.google.android.gms.cast.CastDevice

import d4.j0_2

import e3.m0_2

import hf.g0_2

import java.io.File
import java.io.IOException
import java.nio.channels.ByteChannel
import java.nio.channels.SelectionKey
import java.nio.channels.SocketChannel
import java.security.Key
import java.security.SecureRandom
import java.util.Arrays
import java.util.Base64
import java.util.Collections
import java.util.EnumSet
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.net.ssl.SSLContext

import k5.d0
import k5.y_2

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.z_2

/**
 * Holds three untyped slots ([b], [c], [d_2]) whose meaning depends on the kind [a].
 */
@Suppress("UNCHECKED_CAST")
class r_2 : dh.e_2, Callback, g3.g_2, a5.e_2, jf.a_2, y_2, te.q_2 {
    /**
     * Kind tag fixed at construction; only A and toString branch on it (15 builds a feed data
     * source, 4 prints a deep-link request), and all other methods trust that the slots already
     * hold what they cast to.
     */
    @JvmField
    val a: Int

    /**
     * First slot; for example the cache directory for kind 7, the scheduled executor for kind 8,
     * the credential repository for kinds 10 and 14, the lock object for kind 13, or the byte
     * buffer for kind 29.
     */
    @JvmField
    var b: Any? = null

    /**
     * Second slot; for example the JSON serializer for kind 7, the SSL context for kind 8, the
     * SecureRandom for kind 9, or the interleaved start/end times for kind 24.
     */
    @JvmField
    var c: Any? = null

    /**
     * Third slot; for example the in-memory cache for kind 7, the remote server for kind 8, the
     * client value that w reads for kind 10, or the sorted time array for kind 24.
     */
    @JvmField
    var d_2: Any? = null

    /**
     * Leaves all three slots null and sets only the kind; the Char parameter is ignored and only
     * selects this overload.
     */
    constructor(unused: Char, kind: Int) {
        a = kind
    }

    /**
     * For kind 15 the upstream r_2 in c is asked for its own source first, so chained kind-15
     * instances resolve from the innermost outward; every other kind builds h3.a_2 from the client
     * in c, d_2 as a nullable string and the properties in b, and for kind 22 d_2 is never set, so
     * null is passed.
     */
    override fun A(): g3.h_2 = when (a) {
        15 -> FeedDataSource(b as String, (c as r_2).A(), d_2 as FeedRegistry)
        else -> h3.a_2(c as z_2, d_2 as String?, b as RequestProperties)
    }

    @Throws(StorageException::class)
    fun B(from: ShareLocation, to: ShareLocation) {
        // Fails with IllegalArgumentException before any connection opens if host, port or share
        // differ, so a rename never spans two servers or shares.
        require(from.host == to.host && from.port == to.port && from.share == to.share) { "Renames must stay on one share." }
        // Passes no credentials, so w resolves them from the repository or falls back to
        // anonymous.
        K(from, null, ShareOperation(16, from, to))
    }

    /**
     * Reverses z: values without the "media:v" prefix pass through unchanged, a prefix with any
     * version other than v1 is rejected, and a v1 value must be "media:v1:<base64 IV>:<base64
     * ciphertext>".
     */
    fun C(value: String): String {
        if (!value.startsWith("media:v")) return value
        if (!value.startsWith("media:v1:")) {
            throw ProtectedDataException("Unsupported protected media value.", null)
        }
        val payload = value.removePrefix("media:v1:")
        val separator = payload.indexOf(':')
        // Requires a non-empty IV part and a non-empty ciphertext part, and the check below
        // requires exactly one colon; "media:v1::QUJD" and "media:v1:QUJD:x:y" both reach the
        // malformed error.
        if (separator > 0 && separator != payload.lastIndex) {
            val start = separator + 1
            if (payload.indexOf(':', start) < 0) {
                // Any decode, IV-length, key or GCM tag failure inside this block is rethrown as
                // ProtectedDataException with the original cause, so callers see one exception
                // type.
                return runCatching {
                    val iv = Base64.getDecoder().decode(payload.substring(0, separator))
                    // GCM here is keyed with a 96-bit IV; a 16-byte IV is refused even though
                    // Base64 decoding succeeded.
                    if (iv.size != 12) {
                        throw IllegalArgumentException("Invalid media IV.")
                    }
                    val encrypted = Base64.getDecoder().decode(payload.substring(start))
                    // The Cipher comes from the holder in d_2 and the key from the provider in b,
                    // both set by the kind-9 constructor; init is redone on every call with the
                    // new IV.
                    val cipher = checkNotNull((d_2 as r1_2).get()) as Cipher
                    cipher.init(Cipher.DECRYPT_MODE, (b as oc.a_2).b() as Key, GCMParameterSpec(128, iv))
                    String(cipher.doFinal(encrypted), Charsets.UTF_8)
                }.getOrElse { throw ProtectedDataException("Unable to authenticate protected media data.", it) }
            }
        }
        throw ProtectedDataException("Malformed protected media value.", null)
    }

    fun D(states: q0_2) {
        b = states.a
        d_2 = states.c
        c = states.b
    }

    /**
     * Ordinals 0, 1 and 2 select b, c and d_2, the same mapping u reads back; an unexpected
     * ordinal throws.
     */
    fun E(type: r0_2, state: p0_2) {
        when (type.ordinal) {
            0 -> b = state
            1 -> c = state
            2 -> d_2 = state
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * A null callback clears both callback and handler; a callback with no handler gets a new
     * Handler on the calling thread's looper, which throws if that thread has none.
     */
    fun F(callback: k_2?, handler: Handler?) {
        (b as n_2).run {
            if (callback == null) {
                d(null, null)
            } else {
                d(callback, handler ?: Handler())
            }
        }
    }

    /**
     * The compat metadata is kept in impl.g, and its framework MediaMetadata is built only once:
     * it is written to a Parcel, rewound to position 0 so reading starts at the beginning,
     * recreated through MediaMetadata.CREATOR and cached in metadata.b for later calls.
     */
    fun G(metadata: MediaMetadataCompat) {
        val impl = b as n_2
        impl.g = metadata
        val session = impl.a
        if (metadata.b == null) {
            val parcel = Parcel.obtain()
            metadata.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            metadata.b = MediaMetadata.CREATOR.createFromParcel(parcel)
            parcel.recycle()
        }
        session.setMetadata(metadata.b)
    }

    fun I(): q0_2 = q0_2(b as p0_2, c as p0_2, d_2 as p0_2)

    @Throws(StorageException::class)
    fun K(location: ShareLocation, credentials: ShareCredentials?, action: oc.c_2): Any? {
        val connection = w(location, credentials)
        val result = try {
            action.a(connection.share as vb.f_2)
        } catch (t: Throwable) {
            throw connection.failure(t)
        }
        connection.release(false)
        return result
    }

    /**
     * Updates the in-memory cache in d_2 before touching disk, so the new entry is visible in
     * memory even when every file step below fails silently inside runCatching.
     */
    fun L(key: String, timestamp: Long, metadata: MetadataPayload) {
        val directory = b as File
        val entry = CacheEntry(timestamp, metadata)
        (d_2 as d7.a_2).f(key, entry)
        // Write to a temporary file first, then move it over the cache file.
        runCatching {
            directory.mkdirs()
            // The target name comes from r, so the same key always maps to the same file in the
            // directory.
            val file = r(key)
            val temp = File(directory, file.name + ".tmp")
            temp.writeText(
                (c as jd.t_2).d(
                    CachedMetadata.serializer() as ed.b_2,
                    CachedMetadata(key, timestamp, metadata)
                )
            )
            // If the rename fails, for example because the target exists, the old file is deleted
            // and the rename tried once more; the second result is not checked.
            if (!temp.renameTo(file)) {
                file.delete()
                temp.renameTo(file)
            }
        }
    }

    /**
     * Keeps three maps in step: key to value, value back to key, and key to id; a value reused by
     * a second key redirects the reverse lookup to the later key.
     */
    fun M(id: Int, key: String, value: String) {
        (b as HashMap<String, String>)[key] = value
        (c as HashMap<String, String>)[value] = key
        (d_2 as HashMap<String, Int>)[key] = id
    }

    @Throws(IOException::class)
    override fun a(value: Byte) {
        (b as ff.c_2).write(value.toInt())
    }

    /**
     * Writes one whole sample to the output in d_2 at the adjuster's current time; nothing is
     * written until both the time and the offset are known, and g must have run first to set c and
     * d_2.
     */
    override fun b(data: e3.z_2) {
        val adjuster = c as m0_2
        // -9223372036854775807L marks an unset time.
        val sampleTimeUs = synchronized(adjuster) {
            val lastAdjustedUs = adjuster.c
            // Uses the last adjusted time plus the offset when one exists, otherwise asks the
            // adjuster via d(); both reads hold the adjuster's lock.
            if (lastAdjustedUs != -9223372036854775807L) lastAdjustedUs + adjuster.b else adjuster.d()
        }
        val offsetUs = synchronized(adjuster) { adjuster.b }
        if (sampleTimeUs != -9223372036854775807L && offsetUs != -9223372036854775807L) {
            val format = b as w_2
            // When the offset differs from the format's u, a copy of the format with t set to the
            // offset replaces b and is sent to the output before the sample, so the output always
            // has the current offset.
            if (offsetUs != format.u) {
                val builder = format.a()
                builder.t = offsetUs
                val updated = w_2(builder)
                b = updated
                (d_2 as j0_2).c(updated)
            }
            val size = data.a()
            (d_2 as j0_2).f(size, data)
            (d_2 as j0_2).b(sampleTimeUs, 1, size, 0, null)
        }
    }

    /**
     * Unwraps a g0_2 wrapper to its inner parameters, keeps them in d_2 as the key used by d,
     * refuses a te.e_2 purpose object, then empties the message buffer so a new message starts
     * from nothing.
     */
    override fun c(params: te.b_2?) {
        var parameters = params
        if (parameters is g0_2) {
            parameters = parameters.b
        }
        val candidate: Any? = parameters
        d_2 = parameters as hf.t_2?
        if (candidate is te.e_2) {
            throw IllegalArgumentException("params should not be CryptoServicePurpose")
        }
        te.i_2.a()
        (b as ff.c_2).reset()
    }

    /**
     * Stops the kind-8 executor from taking new tasks; engines built by m share this executor.
     */
    override fun close() {
        (b as ScheduledExecutorService).shutdown()
    }

    /**
     * Needs a prior c call with a key, otherwise it throws IllegalStateException; the buffered
     * bytes are checked with the value stored from the constructor's context array in c.
     */
    override fun d(signature: ByteArray): Boolean {
        val publicKey = d_2 as hf.t_2?
            ?: throw IllegalStateException("Ed448Signer not initialised for verification")
        return (b as ff.c_2).O(publicKey, c as ByteArray?, signature)
    }

    /**
     * Searches the sorted time array with e3.p0_2.b and returns the found index, or -1 when the
     * result falls past the last entry.
     */
    override fun e(timeUs: Long): Int {
        val times = d_2 as LongArray
        val index = e3.p0_2.b(times, timeUs, false)
        return if (index < times.size) {
            index
        } else {
            -1
        }
    }

    override fun f(index: Int): Long {
        val times = d_2 as LongArray
        // Rejects indices outside 0 until the array size before reading.
        v8.e_2.i(index >= 0)
        v8.e_2.i(index < times.size)
        return times[index]
    }

    /**
     * Stores the adjuster for b, advances the id generator and asks the extractor output for track
     * type 5, then sends the format held in b so the track is declared before any sample is
     * written.
     */
    override fun g(adjuster: m0_2, extractorOutput: d4.r_2, idGenerator: d0) {
        c = adjuster
        idGenerator.b()
        idGenerator.c()
        val output = extractorOutput.E(idGenerator.c, 5)
        d_2 = output
        output.c(b as w_2)
    }

    override fun h(context: lh.c_2, list: List<*>): dh.d {
        return dh.d(context, list)
    }

    /**
     * Returns the cues whose half-open interval start <= timeUs < end contains the time, taken
     * from the interleaved pairs in c; an event from 1000 to 2000 is active at 1000 but not at
     * 2000.
     */
    override fun i(timeUs: Long): List<d3.b_2> {
        val events = b as List<j5.d>
        val result = ArrayList<d3.b_2>()
        val unpositioned = ArrayList<j5.d>()
        for (index in events.indices) {
            val times = c as LongArray
            val start = index * 2
            if (times[start] <= timeUs && timeUs < times[start + 1]) {
                val event = events[index]
                val cue = event.a
                // Cues without a line position are stacked below in order.
                if (cue.e == -3.4028235E38f) {
                    unpositioned.add(event)
                } else {
                    result.add(cue)
                }
            }
        }
        // Unplaced cues are first sorted with the a_2(10) comparator so their stacking order is
        // repeatable.
        Collections.sort(unpositioned, androidx.compose.foundation.lazy.layout.a_2(10))
        for (index in unpositioned.indices) {
            val builder = unpositioned[index].a.a()
            // Each unplaced cue gets a negative line counted from the bottom: the first sorted cue
            // gets -1, the next -2, and so on, with f set to 1.
            builder.e = (-1 - index).toFloat()
            builder.f = 1
            result.add(builder.a())
        }
        return result
    }

    fun j(timeUs: Long, data: e3.z_2) {
        // Needs at least 9 readable bytes before reading the start code, the identifier and the
        // user-data type; shorter payloads are ignored.
        if (data.a() >= 9) {
            val startCode = data.m()
            val identifier = data.m()
            val userDataType = data.A()
            // 1195456820 is "GA94".
            if (startCode == 434 && identifier == 1195456820 && userDataType == 3) {
                (d_2 as j2).c(timeUs, data)
            }
        }
    }

    /**
     * Counts both starts and ends, so it is twice the number of events.
     */
    override fun k() = (d_2 as LongArray).size

    /**
     * Turns an HTTP response into one outcome for the waiting coroutine in b; the body is closed
     * by use even when streaming ends early or throws.
     */
    override fun onResponse(call: Call, response: Response) {
        val continuation = b as CancellableContinuation<Any>
        val client = c as LiveUpdatesClient
        val onOpen = d_2 as oc.a_2
        val outcome: Any = try {
            response.use {
                // A continuation that was already cancelled gets no further work; the response is
                // only closed.
                if (!continuation.isActive) {
                    Disconnected
                } else {
                    val code = response.code
                    if (code == 429) {
                        // Status 429 is checked first and its retry delay comes from the
                        // Retry-After header, read by the client.
                        RateLimited(LiveUpdatesClient.retryDelay(client, response.header("Retry-After")))
                    } else if (listOf(401, 403, 404).contains(code)) {
                        SyncTelemetry.record("live_updates_refused", "terminal", code)
                        Terminal
                    } else if (SyncRefusal.requiresAppUpdate(code, response.header("X-IPZ-Sync-Refusal"), null)) {
                        SyncTelemetry.record("live_updates_refused", "app_update_required", code)
                        UpdateRequired
                    } else {
                        // Non-200 codes are recorded as disconnected; a 200 with another content
                        // type is also treated as disconnected, but without telemetry.
                        if (code != 200) {
                            SyncTelemetry.record("live_updates_refused", "disconnected", code)
                        } else {
                            val contentType = response.header("Content-Type") ?: ""
                            // Parameters such as charset are ignored when matching the type.
                            if (contentType.substringBefore(';').trim()
                                    .equals("text/event-stream", ignoreCase = true)
                            ) {
                                // The open callback fires before the stream is consumed, and the
                                // outcome after consumption is still Disconnected.
                                onOpen.b()
                                LiveUpdatesClient.consume(client, response, onOpen)
                            }
                        }
                        Disconnected
                    }
                }
            }
        } catch (_: IOException) {
            Disconnected
        } catch (_: IllegalArgumentException) {
            Disconnected
        }
        // Checked again because the continuation can be cancelled while the stream is being
        // consumed; resuming only when active avoids resuming a cancelled continuation.
        if (continuation.isActive) {
            continuation.resume(outcome)
        }
    }

    @Throws(IOException::class)
    override fun m(channel: SocketChannel, key: SelectionKey): ByteChannel {
        val connections = (d_2 as RemoteServer).connections
        // At most four tracked connections: a fifth channel is closed at once and IOException is
        // thrown, so it is never registered.
        if (connections.size >= 4) {
            channel.close()
            throw IOException("Remote connection limit")
        }
        // The accept time from the monotonic clock is stored per channel in the server's map.
        connections[channel] = SystemClock.elapsedRealtime()

        // Builds a server-side TLS engine limited to TLSv1.2 and TLSv1.3 out of what the platform
        // supports, with no client certificate, and hands it the executor in b and the selection
        // key.
        return dh.b_2(channel, (c as SSLContext).createSSLEngine().apply {
            useClientMode = false
            enabledProtocols =
                supportedProtocols.filter { it == "TLSv1.2" || it == "TLSv1.3" }.toTypedArray()
            needClientAuth = false
        }, b as ScheduledExecutorService, key)
    }

    /**
     * Creates one output per format in b, at the same index in the array in c, each declared as a
     * transport-stream container carrying a CEA-608 or CEA-708 sample type; any other MIME type
     * fails the check with that type in the message.
     */
    fun n(extractorOutput: d4.r_2, idGenerator: d0) {
        val outputs = c as Array<j0_2?>
        for (index in outputs.indices) {
            idGenerator.b()
            idGenerator.c()
            val output = extractorOutput.E(idGenerator.c, 3)
            val format = (b as List<w_2>)[index]
            val mimeType = format.p
            v8.e_2.k(
                "application/cea-608" == mimeType || "application/cea-708" == mimeType,
                "Invalid closed caption MIME type provided: %s", mimeType
            )
            val builder = b3.v_2()
            // Called again so that e holds the track id read for this output.
            idGenerator.c()
            builder.a = idGenerator.e as String?
            builder.n = b3.u0_2.p("video/mp2t")
            builder.o = b3.u0_2.p(mimeType)
            builder.e = format.e
            builder.d = format.d
            builder.O = format.P
            builder.r = format.s
            androidx.compose.runtime.j_2.w(builder, output)
            outputs[index] = output
        }
    }

    @Throws(StorageException::class)
    fun o(location: ShareLocation): Boolean {
        val connection = w(location, null)
        val exists = try {
            val share = connection.share as vb.f_2
            try {
                share.O(location.smbPath())
                true
            } catch (e: sa.g0_2) {
                // Only statuses that mean "missing" count as a negative answer.
                if (!StorageErrors.MISSING_STATUSES.contains(e.a().toLong() and 0xffffffffL)) {
                    throw e
                }
                false
            }
        } catch (t: Throwable) {
            // Any other error, including a rethrown status error, goes through connection.failure;
            // release happens only when an answer was found.
            throw connection.failure(t)
        }
        connection.release(false)
        return exists
    }

    /**
     * Maps a transport failure: retryable with a known delay becomes RetryAfter, retryable without
     * one becomes RetryNow, otherwise Terminal or Disconnected; nothing is resumed when the
     * continuation is no longer active.
     */
    override fun onFailure(call: Call, e: IOException) {
        val continuation = b as CancellableContinuation<Any>
        if (continuation.isActive) {
            val outcome: Any = if (NetworkErrors.isRetryable(e)) {
                val delay = NetworkErrors.retryDelay(e)
                if (delay != null) RetryAfter(delay.toLong()) else RetryNow
            } else {
                if (NetworkErrors.isTerminal(e)) Terminal else Disconnected
            }
            continuation.resume(outcome)
        }
    }

    /**
     * Each character that is not a letter, digit, hyphen or underscore becomes '_' and the result
     * is cut to 96 characters; the hex hashCode suffix usually keeps apart keys such as "a/b" and
     * "a b", which both clean to "a_b".
     */
    fun r(key: String): File {
        val safe = key.map {
            if (Character.isLetterOrDigit(it) || it == '-' || it == '_') it else '_'
        }.joinToString("").take(96)
        return File(
            b as File,
            "$safe-${Integer.toHexString(key.hashCode())}.json"
        )
    }

    @Throws(StorageException::class)
    fun s(location: ShareLocation): Long? {
        // Runs query kind 1 with resolved credentials; the action's result is returned as a
        // nullable Long.
        return K(location, null, ShareQuery(location, 1)) as Long?
    }

    fun t(claim: PlaybackClaim, retain: Boolean) {
        // Both maps change under the lock held in b, so the claim map and the per-key stamp sets
        // stay consistent across threads.
        synchronized(b!!) {
            val stamp = (c as LinkedHashMap<PlaybackClaim, Long>).remove(claim)
            // The stamp always leaves the claim map; with retain true it stays in its key's set,
            // otherwise it is removed and an emptied set removes the key.
            if (stamp != null && !retain) {
                val byKey = d_2 as LinkedHashMap<Any?, MutableCollection<Long>>
                val stamps = byKey[claim.key]
                if (stamps != null) {
                    stamps.remove(stamp)
                    if (stamps.isEmpty()) {
                        byKey.remove(claim.key)
                    }
                }
            }
        }
    }

    /**
     * Kind 4 prints only the parts that are present; an intent with only an action gives
     * "NavDeepLinkRequest{ action=X }".
     */
    override fun toString(): String = when (a) {
        4 -> {
            val mimeType = d_2 as String?
            val action = c as String?
            val builder = StringBuilder("NavDeepLinkRequest{")
            val uri = b as Uri?
            if (uri != null) {
                builder.append(" uri=")
                builder.append(uri.toString())
            }
            if (action != null) {
                builder.append(" action=")
                builder.append(action)
            }
            if (mimeType != null) {
                builder.append(" mimetype=")
                builder.append(mimeType)
            }
            builder.append(" }").toString()
        }
        else -> super.toString()
    }

    fun u(loadType: r0_2): p0_2 =
        when (loadType.ordinal) {
            0 -> b as p0_2
            1 -> c as p0_2
            2 -> d_2 as p0_2
            else -> throw NoWhenBranchMatchedException()
        }

    @Throws(IOException::class)
    override fun update(bytes: ByteArray, offset: Int, length: Int) {
        (b as ff.c_2).write(bytes, offset, length)
    }

    /**
     * Builds a kf.a_2 instance with the digest in b, strength 256 and the seed length listed for
     * "SHA-512", and refuses when the listed strength for "SHA-512" is below 256.
     */
    fun v(entropySource: jf.b_2): kf.a_2 {
        val digest = b as xe.p_2
        val personalization = d_2 as ByteArray
        val nonce = c as ByteArray
        val drbg = kf.a_2()
        if (256 > (kf.c_2.a["SHA-512"] as Int)) {
            throw IllegalArgumentException("Requested security strength is not supported by the derivation function")
        }
        drbg.a = digest
        drbg.e = entropySource
        drbg.f = 256
        val seedLength = kf.a_2.i["SHA-512"] as Int
        drbg.g = seedLength
        // The seed is derived from drbg.c() joined by k6.a_2.i with the nonce in c and the
        // personalization in d_2.
        val seed = kf.c_2.a(digest, k6.a_2.i(drbg.c(), nonce, personalization), seedLength)
        drbg.b = seed
        // The second value is derived from the seed with one leading zero byte, since a new
        // ByteArray starts zeroed; the counter then starts at 1.
        val prefixed = ByteArray(seed.size + 1)
        System.arraycopy(seed, 0, prefixed, 1, seed.size)
        drbg.c = kf.c_2.a(digest, prefixed, seedLength)
        drbg.d = 1L
        return drbg
    }

    /**
     * Uses the given credentials, else the repository's entry for the location, else anonymous;
     * the caller owns the returned connection and must release it.
     */
    fun w(location: ShareLocation, credentials: ShareCredentials?): ShareConnection {
        var resolved = credentials
        if (resolved == null) {
            resolved = (b as CredentialRepository).credentialsFor(location) as ShareCredentials?
            if (resolved == null) {
                resolved = ShareCredentials.ANONYMOUS
            }
        }

        val server: ob.a_2
        try {
            // Reading the value in d_2 yields the client set up by the kind-10 constructor;
            // connect errors are wrapped as storage errors.
            val client = (d_2 as ac.p_2).value as lb.a_2
            server = client.b(location.port, location.host)
        } catch (t: Throwable) {
            throw StorageErrors.wrap(t)
        }

        var session: ub.b_2? = null
        try {
            session = H(server, resolved)
            val share = session.b(location.share) as? vb.f_2
                ?: throw StorageException(StorageFailure.SHARE_NOT_FOUND, null)
            return ShareConnection(server, session, share)
        } catch (t: Throwable) {
            // On any failure the session is closed and then the server, each ignoring its own
            // errors, with the server flag true only for UNREACHABLE, before the wrapped error is
            // thrown.
            val error = StorageErrors.wrap(t)
            if (session != null) {
                runCatching {
                    session.v()
                }
            }
            runCatching {
                server.X0(error.reason == StorageFailure.UNREACHABLE)
            }
            throw error
        }
    }

    fun x(location: ShareLocation, overwrite: Boolean): OpenFile {
        val connection = w(location, null)
        try {
            // Opens for read and write as a non-directory file; overwrite chooses
            // FILE_OVERWRITE_IF, which replaces or creates, over FILE_OPEN_IF, which opens or
            // creates.
            val file = (connection.share as vb.f_2).J(
                location.smbPath(),
                EnumSet.of(la.a_2.GENERIC_READ, la.a_2.GENERIC_WRITE),
                EnumSet.of(na.a_2.FILE_ATTRIBUTE_NORMAL),
                sa.y_2.d,
                if (overwrite) sa.e_2.FILE_OVERWRITE_IF else sa.e_2.FILE_OPEN_IF,
                EnumSet.of(sa.f_2.FILE_NON_DIRECTORY_FILE)
            )
            // The open file keeps the connection, so it is not released here on success.
            return OpenFile(connection, file)
        } catch (t: Throwable) {
            throw connection.failure(t)
        }
    }

    fun y(event: androidx.lifecycle.o) {
        (d_2 as b1_2?)?.run()
        d_2 =
            b1_2(b as androidx.lifecycle.z_2, event).apply {
                (c as Handler).postAtFrontOfQueue(this)
            }
    }

    fun z(value: String): String {
        // A fresh random 12-byte IV per call means equal inputs give different outputs; the result
        // is the format C accepts.
        val iv = ByteArray(12)
        (c as SecureRandom).nextBytes(iv)
        return runCatching {
            val cipher = checkNotNull((d_2 as r1_2).get()) as Cipher
            cipher.init(Cipher.ENCRYPT_MODE, (b as oc.a_2).b() as Key, GCMParameterSpec(128, iv))
            val encrypted = cipher.doFinal(value.toByteArray(Charsets.UTF_8))
            "media:v1:" + Base64.getEncoder().encodeToString(iv) + ":" + Base64.getEncoder().encodeToString(encrypted)
        }.getOrElse { throw ProtectedDataException("Unable to protect media data.", it) }
    }

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        a = kind
        b = first
        c = second
        d_2 = third
    }

    /**
     * Creates the message buffer before the null check, then keeps the value k6.a_2.g derives from
     * the context array for d.
     */
    constructor(context: ByteArray?) {
        a = 29
        b = ff.c_2(3)
        if (context == null) {
            throw NullPointerException("'context' cannot be null")
        }
        c = k6.a_2.g(context)
    }

    constructor(device: CastDevice?, listener: g8.d0) {
        a = 19
        o8.s_2.f("CastDevice parameter cannot be null", device)
        b = device
        c = listener
    }

    /**
     * Kind 7 keeps up to 64 entries in memory beside the files written by L.
     */
    constructor(directory: File) {
        a = 7
        b = directory
        c = DiscoverSerialization.json
        d_2 = d7.a_2(64)
    }

    constructor(composition: a2_2) {
        a = 2
        b = o0.a_2(0)
        c = coil3.d(12)
        // The object in d_2 receives this instance and the composition.
        d_2 = androidx.compose.animation.core.f_2(17, this, composition)
    }

    constructor(owner: androidx.lifecycle.a0) {
        a = 3
        b = androidx.lifecycle.z_2(owner, true)
        c = Handler(Looper.getMainLooper())
    }

    /**
     * Stores times twice: c keeps start/end pairs in event order for i, and d_2 a sorted copy for
     * e, f and k; events (0,5) and (2,3) give c = [0,5,2,3] and d_2 = [0,2,3,5].
     */
    constructor(events: ArrayList<*>) {
        a = 24
        b = Collections.unmodifiableList(ArrayList<Any?>(events))
        c = LongArray(events.size * 2)
        // Start and end times are stored in pairs.
        for (index in events.indices) {
            val event = events[index] as j5.d
            val offset = index * 2
            val times = c as LongArray
            times[offset] = event.b
            times[offset + 1] = event.c
        }
        val times = c as LongArray
        val sorted = Arrays.copyOf(times, times.size)
        d_2 = sorted
        Arrays.sort(sorted)
    }

    constructor(formats: List<*>) {
        a = 27
        b = formats
        c = arrayOfNulls<j0_2>(formats.size)
        // The reader gets a callback bound to this instance and is set up with j(3).
        val reader = j2(a5.m_2(23, this))
        d_2 = reader
        reader.j(3)
    }

    constructor(intent: Intent) {
        a = 4
        val data = intent.data
        val action = intent.action
        val type = intent.type
        b = data
        c = action
        d_2 = type
    }

    constructor(sslContext: SSLContext?, server: RemoteServer) {
        a = 8
        c = sslContext
        d_2 = server
        // The executor is created before the check, and a null SSL context ends in
        // IllegalArgumentException.
        val service = Executors.newSingleThreadScheduledExecutor()
        if (sslContext == null || service == null) {
            throw IllegalArgumentException()
        }
        b = service
    }

    constructor(credentials: CredentialRepository) {
        a = 10
        val builder = ConfigBuilder.a()
        val unit = TimeUnit.SECONDS
        val draft = builder.config as lb.b_2
        // Three timeouts are set to 30 seconds, 30000 ms each, before the config is validated.
        draft.k = unit.toMillis(30L)
        draft.m = unit.toMillis(30L)
        draft.p = unit.toMillis(30L)
        draft.c = eb.a_2(8000)
        draft.h = true
        draft.g = false
        val base = builder.config as lb.b_2
        val dialects = base.a
        // Validation needs at least one dialect and refuses disabled signing when an SMB3 dialect
        // is listed.
        if (dialects.isEmpty()) {
            throw IllegalStateException("At least one SMB dialect should be specified")
        }
        if (!base.f && sa.h_2.d(base.a)) {
            throw IllegalStateException("Signing cannot be disabled when using SMB3.x dialects")
        }
        val current = (builder.options as q8.b_2).b as androidx.compose.foundation.text.input.internal.selection.a_2
        val copy = androidx.compose.foundation.text.input.internal.selection.a_2(0)
        copy.b = current.b as za.k_2
        copy.a = current.a
        base.s = copy
        // The validated settings are copied field by field into a new config kept in c.
        c = lb.b_2().also {
            it.a.addAll(base.a)
            it.b.addAll(base.b)
            it.c = base.c
            it.d = base.d
            it.e = base.e
            it.f = base.f
            it.g = base.g
            it.i = base.i
            it.j = base.j
            it.k = base.k
            it.l = base.l
            it.m = base.m
            it.n = base.n
            it.p = base.p
            it.o = base.o
            it.t = base.t
            it.h = base.h
            it.q = base.q
            it.r = base.r
            it.s = base.s
        }
        b = credentials
        // The value in d_2 wraps a task bound to this instance; w reads it each time it needs the
        // client.
        d_2 = LazyValues.of(SourceTask(6, this))
    }

    constructor(credentials: CredentialRepository, marker: Byte) {
        a = 14
        b = credentials
        d_2 = f0.c_2.b(arrayOf(PlaybackRange(0L, 0L, true)))
        c = HashMap<Any?, Any?>()
    }

    constructor(keyProvider: oc.a_2) {
        a = 9
        val random = SecureRandom()
        b = keyProvider
        c = random
        // The key provider, the random source for IVs and the cipher holder used by C and z.
        d_2 = r1_2(1)
    }

    constructor(client: z_2) {
        a = 22
        c = client
        b = RequestProperties(14)
    }

    /**
     * Kind 26 keeps a transport-stream format with the given sample MIME type for g and b; other
     * kinds keep the string with two counters starting at 0.
     */
    constructor(value: String, kind: Int) {
        a = kind
        when (kind) {
            26 -> {
                val builder = b3.v_2()
                builder.n = b3.u0_2.p("video/mp2t")
                builder.o = b3.u0_2.p(value)
                b = w_2(builder)
            }
            else -> {
                b = value
                c = AtomicInteger(0)
                d_2 = AtomicInteger(0)
            }
        }
    }

    constructor(upstream: r_2, url: String) {
        a = 15
        val registry = sd.d.E()
        b = url
        c = upstream
        d_2 = registry
    }

    /**
     * Kind 5 shares one state in all three slots, 13 sets up the lock and maps used by t, 20 the
     * maps used by M, 23 three 10-element int arrays; others fill only b.
     */
    constructor(kind: Int, marker: Byte) {
        a = kind
        when (kind) {
            5 -> {
                val state = o0_2.c
                b = state
                c = state
                d_2 = state
            }
            13 -> {
                b = Any()
                c = LinkedHashMap<Any?, Any?>()
                d_2 = LinkedHashMap<Any?, Any?>()
            }
            20 -> {
                b = HashMap<Any?, Any?>()
                c = HashMap<Any?, Any?>()
                d_2 = HashMap<Any?, Any?>()
            }
            23 -> {
                b = IntArray(10)
                c = IntArray(10)
                d_2 = IntArray(10)
            }
            else -> {
                b = androidx.collection.p0_2()
            }
        }
    }

    constructor(capacity: Int) {
        a = 28
        // A capacity of 1 leaves b null.
        b = if (capacity != 1) {
            androidx.collection.w_2(capacity)
        } else {
            null
        }
    }

    constructor(context: Context?, componentName: ComponentName?, mediaButtonIntent: PendingIntent?) {
        a = 0
        d_2 = ArrayList<Any?>()
        var receiver = componentName
        var pendingIntent = mediaButtonIntent

        if (context == null) {
            throw IllegalArgumentException("context must not be null")
        }
        if (TextUtils.isEmpty("CastMediaSession")) {
            throw IllegalArgumentException("tag must not be null or empty")
        }
        // Without a given receiver, the package's own receivers for ACTION_MEDIA_BUTTON are
        // queried; only exactly one match is used, and none or several leave the receiver null
        // with a warning.
        if (receiver == null) {
            val queryIntent = Intent(Intent.ACTION_MEDIA_BUTTON)
            queryIntent.setPackage(context.packageName)
            val resolveInfos = context.packageManager.queryBroadcastReceivers(queryIntent, 0)
            if (resolveInfos.size == 1) {
                val activityInfo = resolveInfos[0].activityInfo
                receiver = ComponentName(activityInfo.packageName, activityInfo.name)
            } else {
                if (resolveInfos.size > 1) {
                    Log.w(
                        "MediaButtonReceiver",
                        "More than one BroadcastReceiver that handles " + Intent.ACTION_MEDIA_BUTTON + " was found, " + "returning null."
                    )
                }
                receiver = null
            }
            if (receiver == null) {
                Log.w("MediaSessionCompat", "Couldn't find a unique registered media button receiver in the given context.")
            }
        }
        if (receiver != null && pendingIntent == null) {
            val buttonIntent = Intent(Intent.ACTION_MEDIA_BUTTON)
            buttonIntent.component = receiver
            // From API 31 a PendingIntent must state its mutability, so FLAG_MUTABLE is set there
            // and 0 below.
            pendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                buttonIntent,
                (if (Build.VERSION.SDK_INT >= 31) {
                    PendingIntent.FLAG_MUTABLE
                } else {
                    0
                })
            )
        }
        b =
            if (Build.VERSION.SDK_INT >= 29) {
                p_2(context)
            } else {
                n_2(context)
            }
        val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
        // Installs a default callback on the current thread's looper, or the main looper when the
        // thread has none.
        F(h_2(0), handler)
        (b as n_2).a.setMediaButtonReceiver(pendingIntent)

        c = a4.g_2(context, this)

        // Computed once for all instances: 320 dp converted to pixels and rounded, so a density of
        // 2.0 gives 640.5 and then 640.
        if (i == 0) {
            i = (TypedValue.applyDimension(1, 320.0f, context.resources.displayMetrics) + 0.5f).toInt()
        }
    }

    companion object {
        /**
         * Shared across instances; 0 means not yet computed.
         */
        @JvmField
        var i: Int = 0

        /**
         * An empty user signs in as "Guest" with an empty password and, only if that fails with
         * SIGN_IN, as the empty user; any other failure is rethrown.
         */
        @JvmStatic
        fun H(server: ob.a_2, credentials: ShareCredentials): ub.b_2 {
            if (credentials.user.isEmpty()) {
                return try {
                    server.W0(mb.a_2("Guest", CharArray(0), null))
                } catch (t: Throwable) {
                    if (StorageErrors.reasonOf(t) != StorageFailure.SIGN_IN) throw t
                    server.W0(mb.a_2("", CharArray(0), null))
                }
            }

            val user = credentials.user
            // A user written as DOMAIN\name carries its own domain.
            val (domain, name) = if (user.contains('\\')) {
                // Splits at the first backslash, so "CORP\alice" gives domain CORP and name alice;
                // a blank domain is sent as null.
                user.substringBefore('\\') to user.substringAfter('\\')
            } else {
                credentials.domain to user
            }
            return server.W0(
                mb.a_2(
                    name,
                    credentials.password,
                    if (!domain.isBlank()) domain else null
                )
            )
        }

        @JvmStatic
        fun J(bundle: Bundle?): Bundle? {
            if (bundle == null) {
                return null
            }
            p(bundle)
            return try {
                // Forces the bundle to unparcel so bad content is caught here.
                bundle.isEmpty
                bundle
            } catch (_: BadParcelableException) {
                Log.e("MediaSessionCompat", "Could not unparcel the data.")
                null
            }
        }

        @JvmStatic
        fun p(bundle: Bundle?) {
            if (bundle != null) {
                // Sets this class's loader so parcelable values in the bundle can be resolved when
                // it is unparceled.
                bundle.classLoader = r_2::class.java.classLoader
            }
        }
    }
}
