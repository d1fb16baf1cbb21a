package com.jalvarix.zeroandroid.data.sources

import com.jalvarix.zeroandroid.data.AppContainer
import com.jalvarix.zeroandroid.ui.screens.BatchSourceRequest
import com.jalvarix.zeroandroid.ui.screens.repositoryFetchCoroutine
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.Program
import model.Recording
import model.RecordingStatus
import okhttp3.Request
import okhttp3.Response

/** What a request to record a programme came to. */
sealed interface ScheduleOutcome

/** [program] is being recorded, or will be at its start; the storage it goes to, and its estimated size when known. */
data class ScheduledRecording(val program: Program, val snapshot: StorageSnapshot, val expectedBytes: Long?) : ScheduleOutcome

/** The programme could not be recorded, for [error]. */
data class ScheduleFailed(val error: Throwable) : ScheduleOutcome

/** The free and total bytes of the storage that recordings are written to. */
data class StorageSnapshot(val freeBytes: Long, val totalBytes: Long)

/**
 * Records live channels: writes a channel's stream, as it comes from its URL, to a file in the
 * app's storage from the programme's start (or now) to its end, then marks the recording done.
 * Each recording is a row of the recordings table; a stream that can't be read marks it failed.
 */
class RecordingScheduler(private val container: AppContainer) {
    private val writers = ConcurrentHashMap<String, Job>()
    val directory: File get() = File(container.context.filesDir, "recordings").apply { mkdirs() }

    /** True while a recording's programme is awaited or written in this run of the app. */
    fun isWriting(id: String): Boolean = writers[id]?.isActive == true

    /** Records [program] on channel [channelId]; a programme on air is opened at once, so an unreachable stream fails here. */
    suspend fun schedule(channelId: String, program: Program): ScheduleOutcome = withContext(Dispatchers.IO) {
        val dao = container.contentDao
        val channel = container.channelDao.firstChannel(channelId) ?: return@withContext ScheduleFailed(IOException("Channel $channelId is gone"))
        val recording = Recording().apply {
            id = "$channelId@${program.startTime}"
            sourceId = channel.sourceId
            this.channelId = channelId
            channelName = channel.name
            title = program.title
            startSeconds = program.startTime
            endSeconds = program.endTime
            url = channel.url
            filePath = File(directory, id.replace(Regex("[^A-Za-z0-9@._-]"), "_") + ".ts").path
        }
        if (writers[recording.id]?.isActive == true) return@withContext ScheduleFailed(IOException("${program.title} is already being recorded"))
        val now = System.currentTimeMillis() / 1000
        var opened: Response? = null
        var expectedBytes: Long? = null
        try {
            if (program.endTime <= now) throw IOException("${program.title} has ended")
            if (program.startTime <= now) {
                opened = open(recording)
                // The first second of the stream gives its rate, and so the size of the rest of the programme.
                val began = System.nanoTime()
                val read = copy(opened.body!!.byteStream(), recording, append = false) { System.nanoTime() - began < 1_000_000_000L }
                val seconds = (System.nanoTime() - began) / 1e9
                expectedBytes = (read / seconds * (program.endTime - now)).toLong().coerceAtLeast(read)
            }
        } catch (failure: IOException) {
            opened?.close()
            dao.applyBatch(listOf(recording.apply { status = RecordingStatus.FAILED; message = failure.message }))
            return@withContext ScheduleFailed(failure)
        }
        if (opened != null) recording.status = RecordingStatus.RECORDING
        dao.applyBatch(listOf(recording))
        writers[recording.id] = container.appScope.launch(Dispatchers.IO) { write(recording, opened) }
        ScheduledRecording(program, storage(), expectedBytes)
    }

    fun storage(): StorageSnapshot = StorageSnapshot(directory.usableSpace, directory.totalSpace)

    /** Waits for the programme's start, then writes the stream until its end, or until the recording is stopped or deleted. */
    private suspend fun write(recording: Recording, opened: Response?) {
        val dao = container.contentDao
        var response = opened
        try {
            if (response == null) {
                delay((recording.startSeconds * 1000 - System.currentTimeMillis()).coerceAtLeast(0))
                if (dao.findRecording(recording.id)?.status != RecordingStatus.SCHEDULED) return
                response = open(recording)
                dao.setRecordingStatus(recording.id, RecordingStatus.RECORDING, null)
            }
            var checked = 0L
            copy(response.body!!.byteStream(), recording, append = opened != null) {
                val now = System.currentTimeMillis()
                // Once a second the row says whether to go on (the list can stop or delete it) and takes the size so far.
                if (now - checked >= 1000) {
                    checked = now
                    if (dao.findRecording(recording.id)?.status != RecordingStatus.RECORDING) return@copy false
                    dao.setRecordingBytes(recording.id, File(recording.filePath).length())
                }
                now < recording.endSeconds * 1000
            }
            dao.setRecordingBytes(recording.id, File(recording.filePath).length())
            if (dao.findRecording(recording.id)?.status == RecordingStatus.RECORDING) dao.markRecordingDone(recording.id)
        } catch (failure: IOException) {
            dao.setRecordingStatus(recording.id, RecordingStatus.FAILED, failure.message)
        } finally {
            response?.close()
            writers.remove(recording.id)
        }
    }

    private fun open(recording: Recording): Response {
        val url = recording.url ?: throw IOException("${recording.channelName} has no stream address")
        val response = container.httpClient.newCall(Request.Builder().url(url).build()).execute()
        if (!response.isSuccessful) {
            response.close()
            throw IOException("The stream answered HTTP ${response.code}")
        }
        return response
    }

    /** Copies [input] to the recording's file while [goOn] says so, or to its end; the bytes copied. */
    private inline fun copy(input: InputStream, recording: Recording, append: Boolean, goOn: () -> Boolean): Long {
        var total = 0L
        val buffer = ByteArray(64 * 1024)
        FileOutputStream(recording.filePath, append).use { out ->
            while (goOn()) {
                val read = input.read(buffer)
                if (read < 0) break
                out.write(buffer, 0, read)
                total += read
            }
        }
        return total
    }
}

/** The recordings that the Recordings list shows, and their refresh from the files the scheduler wrote. */
class RecordingFeed(private val container: AppContainer) {
    val recordings: Flow<List<Recording>> get() = container.contentDao.recordings

    /** Where the recording that plays is to resume, if set. */
    val seekPosition = com.jalvarix.zeroandroid.playback.recordingfeed.SeekPosition()

    /**
     * Reads source [sourceId]'s recordings again from storage: the bytes each file holds, and one
     * left recording when the app closed (nothing writes it now) is done with what it holds.
     */
    suspend fun refresh(sourceId: String) = withContext(Dispatchers.IO) {
        val items = container.contentDao.recordings(sourceId).onEach { recording ->
            recording.bytes = File(recording.filePath).length()
            if (recording.status == RecordingStatus.RECORDING && !container.recordingScheduler.isWriting(recording.id)) recording.status = RecordingStatus.DONE
        }
        repositoryFetchCoroutine(container.contentDao, BatchSourceRequest(items))
    }
}
