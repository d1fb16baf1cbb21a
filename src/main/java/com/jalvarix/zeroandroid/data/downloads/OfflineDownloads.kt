/*
 * Copies episodes to local files and tracks each copy by episode id in two shared maps. A start
 * checks the URL, queues a record and launches a job; the job first waits for any cleanup still
 * pending for that id, then streams the response into a hashed ".part" file. The job stores
 * progress as it goes, then renames the file and marks it completed, or marks it failed. A cancel
 * stops the job and queues a cleanup that deletes the file and record only once that job and any
 * earlier cleanup have finished.
 */
package com.jalvarix.zeroandroid.data.downloads

import android.content.Context
import android.util.Log
import app.data.model.DownloadStatus
import app.data.model.Episode
import app.data.model.MediaEntry
import app.data.model.Unavailable
import app.data.model.UnavailableReason
import com.jalvarix.zeroandroid.data.db.DownloadEntity
import com.jalvarix.zeroandroid.data.sources.ContentDao
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Offline copies of episodes: each is fetched from its stream URL into the app's storage
 * (files/downloads), and plays from there once complete.
 */
class OfflineDownloads(
    private val context: Context,
    private val contentDao: () -> ContentDao,
    private val client: OkHttpClient,
    private val scope: CoroutineScope,
) {
    /**
     * The running job of each episode id; fetch drops its own entry when it ends, but only while
     * that entry is still its job, so it can't drop the job of a newer start.
     */
    private val jobs = ConcurrentHashMap<String, Job>()

    /** Cleanups of cancelled downloads, which a new start of the same id waits for. */
    private val pending = ConcurrentHashMap<String, Job>()

    /** The downloads, emitted again whenever one changes. */
    val states: Flow<List<MediaEntry>> get() = contentDao().downloads()

    /** Starts copying [episode] of series [seriesId]; null once it runs, else why it can't. */
    fun start(seriesId: String, episode: Episode): Unavailable? {
        val url = episode.url ?: return Unavailable(UnavailableReason.NO_URL)
        // Only HTTP(S) URLs can be fetched; any other scheme, such as a local path, is refused as
        // the wrong item type.
        if (!url.startsWith("http://") && !url.startsWith("https://")) return Unavailable(UnavailableReason.ITEM_TYPE)
        if (jobs[episode.id]?.isActive == true) return Unavailable(UnavailableReason.ALREADY_DOWNLOADED)
        val row = DownloadEntity().apply {
            id = episode.id
            this.seriesId = seriesId
            title = episode.title
            this.url = url
            status = DownloadStatus.QUEUED.name
            // -1 marks progress as unknown until the response's length is known.
            progress = -1f
            addedAt = System.currentTimeMillis()
        }
        // Taking the pending cleanup out and joining it first stops that cleanup from deleting the
        // record this job is about to save.
        val before = pending.remove(episode.id)
        jobs[episode.id] = scope.launch(Dispatchers.IO) {
            before?.join()
            contentDao().saveDownload(row)
            fetch(row)
        }
        return null
    }

    /** Stops a running download and forgets it. */
    fun cancel(id: String) {
        val old = jobs.remove(id)?.apply { cancel() }
        val prior = pending[id]
        // The cleanup runs only after the cancelled job has ended and any earlier cleanup for the
        // id has run, so forget sees the final state; it is queued even when no job was running.
        pending[id] = scope.launch(Dispatchers.IO) { old?.join(); prior?.join(); forget(id) }
    }

    /** Deletes a download's file and record. */
    suspend fun remove(id: String) = withContext(Dispatchers.IO) {
        jobs.remove(id)?.cancel()
        forget(id)
    }

    /** The local file of [id]'s complete copy, or null. */
    fun localFile(id: String): File? = contentDao().findDownload(id)
        ?.takeIf { it.status == DownloadStatus.COMPLETED.name }?.path?.let(::File)?.takeIf { it.isFile }

    private fun forget(id: String) {
        // With no record, nothing is deleted, not even a leftover part file.
        val row = contentDao().findDownload(id) ?: return
        row.path?.let { File(it).delete() }
        partFile(id).delete()
        contentDao().deleteDownload(id)
    }

    private suspend fun fetch(row: DownloadEntity) {
        val part = partFile(row.id)
        try {
            client.newCall(Request.Builder().url(row.url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                val body = response.body
                // contentLength is -1 when the server sends no length, so progress then stays -1
                // until completion.
                val size = body.contentLength()
                contentDao().updateDownload(row.id, DownloadStatus.DOWNLOADING.name, if (size > 0) 0f else -1f, null)
                part.parentFile?.mkdirs()
                body.byteStream().use { input ->
                    part.outputStream().use { out ->
                        val buffer = ByteArray(64 * 1024)
                        var copied = 0L
                        var reported = 0L
                        while (true) {
                            // Cancellation is checked before each read of up to 64 KB, so a
                            // cancelled job stops within one chunk.
                            kotlin.coroutines.coroutineContext.ensureActive()
                            val n = input.read(buffer)
                            if (n < 0) break
                            out.write(buffer, 0, n)
                            copied += n
                            // The progress is stored every 512 KB.
                            if (size > 0 && copied - reported >= 512 * 1024) {
                                // For example, with a 10 MB body the first update comes at 524288
                                // bytes, storing 524288 / 10485760 = 0.05.
                                reported = copied
                                contentDao().updateDownload(row.id, DownloadStatus.DOWNLOADING.name, copied.toFloat() / size, null)
                            }
                        }
                    }
                }
            }
            // The finished copy keeps the part file's name without ".part", so it ends in ".ts".
            val done = File(part.parentFile, part.name.removeSuffix(".part"))
            if (!part.renameTo(done)) throw IOException("can't keep ${done.name}")
            contentDao().updateDownload(row.id, DownloadStatus.COMPLETED.name, 1f, done.path)
        } catch (e: CancellationException) {
            part.delete()
            // The part file is deleted but the record is left for the cancel's cleanup; rethrowing
            // keeps the coroutine cancelled.
            throw e
        } catch (e: IOException) {
            Log.w("OfflineDownloads", "download ${row.id} failed: ${e.message}")
            part.delete()
            contentDao().updateDownload(row.id, DownloadStatus.FAILED.name, -1f, null)
        } finally {
            jobs.remove(row.id, kotlin.coroutines.coroutineContext.job)
        }
    }

    private fun partFile(id: String): File {
        // The first 24 hex characters (12 digest bytes) of the id's SHA-256; the same id always
        // gets the same file, so a retry overwrites its earlier part.
        val name = MessageDigest.getInstance("SHA-256").digest(id.toByteArray()).joinToString("") { "%02x".format(it) }.take(24)
        return File(File(context.filesDir, "downloads"), "$name.ts.part")
    }
}
