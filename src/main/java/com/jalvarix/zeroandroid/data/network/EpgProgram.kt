/*
 * Wraps a receiver object as a zero-argument Kotlin function reference whose invoke() chooses one
 * of a fixed set of behaviours by the integer switchId given at construction. The primary
 * constructor forwards arity, receiver, owner class, name, signature and flags to
 * FunctionReferenceImpl, so the object carries the usual callable-reference metadata. The
 * secondary constructors fill in that metadata for two targets. Each branch casts the stored
 * receiver to the type it expects, so a receiver of the wrong type fails with ClassCastException
 * only when invoke() runs. Results come back as Any?, and callers must cast them.
 */
package com.jalvarix.zeroandroid.data.network

import android.content.BroadcastReceiver
import android.os.SystemClock
import android.util.Log
import com.jalvarix.zeroandroid.data.security.NetworkCipher
import com.jalvarix.zeroandroid.data.sources.BrowseLease
import com.jalvarix.zeroandroid.data.sources.CacheLease
import com.jalvarix.zeroandroid.data.sources.ChoiceHolder
import com.jalvarix.zeroandroid.data.sources.DatabaseSpaceStats
import com.jalvarix.zeroandroid.data.sources.IntentParserConfiguration
import com.jalvarix.zeroandroid.data.sources.PerformanceFeature
import com.jalvarix.zeroandroid.data.sources.SourceRepository
import com.jalvarix.zeroandroid.data.sync.SyncCoordinator
import kotlinx.coroutines.launch
import uptime.UptimeWindow
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound function reference that dispatches to its target by [switchId].
 */
class EpgProgram(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val switchId: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {

    /**
     * Wraps the repository's guideCleanupDeleteRowBatchSize(). Its switchId of 14 yields the same
     * value as cases 11, 12, 13 and 20.
     */
    constructor(repository: SourceRepository) : this(
        0,
        repository,
        SourceRepository::class.java,
        "guideCleanupDeleteRowBatchSize",
        "guideCleanupDeleteRowBatchSize()I",
        0,
        14
    )

    /**
     * Wraps AtomicReference.get(). Case 22 also casts the held value to a nullable Set, so a
     * non-Set value throws ClassCastException on invoke.
     */
    constructor(reference: AtomicReference<*>) : this(
        0,
        reference,
        AtomicReference::class.java,
        "get",
        "get()Ljava/lang/Object;",
        0,
        22
    )

    override fun invoke(): Any? = when (switchId) {
        // Case 0 returns the DNS-over-HTTPS endpoint, or null while DoH is disabled in the
        // receiving NetworkSettings.
        0 -> (receiver as NetworkSettings).getDohEndpoint()

        1 -> (receiver as BroadcastReceiver.PendingResult).finish()

        2 -> {
            val cipher = receiver as NetworkCipher
            // Double-checked lazy init: the unlocked read skips locking once a key exists, and the
            // second read inside the lock keeps two threads from both calling createKey().
            cipher.key ?: synchronized(cipher) {
                cipher.key ?: cipher.createKey().also { resolved -> cipher.key = resolved }
            }
        }

        // Case 3 is true while the lease has any active or pending hold; for example, 0 active and
        // 1 pending gives true.
        3 -> (receiver as CacheLease).let { lease -> lease.activeHolds > 0 || lease.pendingHolds > 0 }

        4 -> (receiver as BrowseLease).let { lease ->
            synchronized(lease.lock) {
                // Releases one hold. Going below zero means a release without a matching acquire,
                // and it throws IllegalStateException before holdCount changes.
                val depth = lease.holdCount - 1
                check(depth >= 0) { "Media browse detail hold released without a lease" }
                lease.holdCount = depth
                // Only the last release schedules clearing. Any earlier release job is cancelled
                // first, so at most one clear is pending, and clearDetails runs asynchronously in
                // lease.scope after the lock is released.
                if (depth == 0) {
                    lease.releaseJob?.cancel()
                    lease.releaseJob = lease.scope.launch {
                        lease.clearDetails()
                    }
                }
            }
            Unit
        }

        5 -> (receiver as SourceRepository).flushPendingWork()

        // Case 6 checks the conditions in order and stops at the first true one, so later
        // conditions are not evaluated; if all are false it yields fallbackValue.
        6 -> (receiver as ChoiceHolder).let { holder ->
            when {
                holder.primaryCondition() -> holder.primaryValue
                holder.secondaryCondition() -> holder.secondaryValue
                holder.tertiaryCondition() -> holder.tertiaryValue
                else -> holder.fallbackValue
            }
        }

        // Case 7 is true once the database reaches 209,715,200 bytes (200 MiB).
        7 -> (receiver as SourceRepository).databaseSizeBytes() >= 209_715_200L

        8 -> (receiver as AtomicBoolean).get()

        9 -> (receiver as SourceRepository).syncSnapshot()

        10 -> (receiver as SourceRepository).refreshSnapshot()

        // Cases 11, 12, 13, 14 and 20 all return the repository's cleanup batch size unchanged.
        11, 12, 13, 20 -> (receiver as SourceRepository).guideCleanupDeleteRowBatchSize()

        14 -> {
            val repo = receiver as SourceRepository
            repo.guideCleanupDeleteRowBatchSize()
        }

        15 -> {
            val repo = receiver as SourceRepository
            // Case 15 reads the foreground state once and uses it in both alternatives. The result
            // is true when refresh, foreground delivery and import are all idle. It is also true
            // when there is no foreground delivery and the pacing delay factor for the current
            // elapsed time is exactly 0.0. Active foreground delivery therefore always gives
            // false.
            val foregroundDelivery = repo.isForegroundDeliveryActive()
            (!repo.isRefreshActive() && !foregroundDelivery && !repo.isImportActive()) ||
                (!foregroundDelivery && IntentParserConfiguration.pacingDelayFactor(
                    SystemClock.elapsedRealtime(),
                    false
                ) == 0.0)
        }

        16 -> (receiver as SourceRepository).let { repo ->
            val read = repo.databaseSizeBytes()
            // Case 16: a size of Long.MAX_VALUE short-circuits to stats with zero free bytes and
            // never touches the database.
            if (read == Long.MAX_VALUE) DatabaseSpaceStats(read, 0L) else {
                val freeBytes = runCatching {
                    val db = repo.database.openHelper.writableDatabase
                    // Page size is cached on the repository after the first non-null read. A null
                    // read is not cached, so it is retried on the next call, and it counts as 0
                    // here.
                    val pageSize = repo.cachedPageSize ?: run {
                        val value = SourceRepository.readPragmaLong(db, "page_size")
                        if (value != null) repo.cachedPageSize = value
                        value
                    } ?: 0L
                    val freeCount = SourceRepository.readPragmaLong(db, "freelist_count") ?: 0L
                    (pageSize * freeCount).coerceAtLeast(0L).coerceAtMost(268_435_456L)
                }.getOrElse { 0L }
                DatabaseSpaceStats(read, freeBytes)
            }
        }

        17 -> (receiver as SourceRepository).importProgress()

        18 -> {
            val now = SystemClock.uptimeMillis()
            // Case 18 ignores the receiver. isActive(now) is always evaluated, even when an
            // earlier condition already makes the result true.
            val active = UptimeWindow.isActive(now)
            now < UptimeWindow.untilUptimeMillis || UptimeWindow.forced || active
        }

        19 -> (receiver as SourceRepository).cleanupProgress()

        // Case 21 applies the case-15 idle test, gated on the PIPELINED_WRITES feature being on
        // and pipelinedWritesDisabled being off. Its pacing alternative also requires
        // SMOOTHNESS_PACING.
        21 -> (receiver as SourceRepository).let { repo ->
            PerformanceFeature.PIPELINED_WRITES.isEnabled() &&
                !repo.performanceSettings().pipelinedWritesDisabled &&
                repo.isForegroundDeliveryActive().let { foregroundDelivery ->
                    (!repo.isRefreshActive() && !foregroundDelivery && !repo.isImportActive()) ||
                        (PerformanceFeature.SMOOTHNESS_PACING.isEnabled() && !foregroundDelivery &&
                            IntentParserConfiguration.pacingDelayFactor(
                                SystemClock.elapsedRealtime(),
                                false
                            ) == 0.0)
                }
        }

        22 -> (receiver as AtomicReference<*>).get() as Set<*>?

        23 -> (receiver as SourceRepository).let { repo ->
            val bytes = repo.databaseSizeBytes()
            // Case 23 uses the repository's batch size for sizes from 0 to 67,108,863 bytes.
            // Larger sizes and any negative value give 2000; for example, 100,000,000 gives 2000.
            if (bytes in 0L until 67_108_864L) repo.guideCleanupDeleteRowBatchSize() else 2000
        }

        24 -> (receiver as SourceRepository).let { repo ->
            val activeIds = repo.activeSourceRefreshSourceIds
            val hasActiveSources = activeIds.isNotEmpty()
            val isForegroundImportCatalogSuppressed = repo.foregroundSyncImportCatalogSuppressed.value
            val hasHeldForegroundImport = repo.isHeldForegroundImportActive()
            // Case 24 returns a comma-separated list of the reasons that apply, with source ids
            // sorted. For example, ids {3, 1} plus a held import give
            // "activeSourceRefreshSourceIds=[1, 3], isHeldForegroundImportActive". It returns null
            // when no reason applies.
            if (hasActiveSources || isForegroundImportCatalogSuppressed || hasHeldForegroundImport) {
                listOfNotNull(
                    "activeSourceRefreshSourceIds=${activeIds.sorted()}".takeIf { hasActiveSources },
                    "foregroundSyncImportCatalogSuppressed".takeIf { isForegroundImportCatalogSuppressed },
                    "isHeldForegroundImportActive".takeIf { hasHeldForegroundImport }
                ).joinToString(", ")
            } else {
                null
            }
        }

        25 -> (receiver as SourceRepository).storageSummary()

        // Case 26 reports whether the ZeroStartupTiming tag is loggable at DEBUG level; the
        // receiver is not used.
        26 -> Log.isLoggable("ZeroStartupTiming", Log.DEBUG)

        27 -> (receiver as SyncCoordinator).currentState()

        // Case 28 reads a static policy and ignores the receiver. Any switchId outside 0..28
        // behaves like case 27.
        28 -> SourceRepository.currentPolicy()

        else -> (receiver as SyncCoordinator).currentState()
    }
}
