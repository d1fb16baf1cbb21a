package com.jalvarix.zeroandroid

import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.InetSocketAddress

/**
 * A media server on localhost for tests and the launcher: an endless live MPEG-TS channel, one
 * that answers but never sends, a 20-second film, a 20-second MP3 with three chapters, an M3U playlist
 * naming the first and both films (plus one unreachable channel), a subtitle file, and any extra files a caller adds.
 */
class LocalMediaServer(port: Int = 0) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val files = HashMap<String, Pair<String, ByteArray>>()
    val base: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        files["/movie/film.ts"] = "video/mp2t" to transportStream(20_000)
        files["/movie/chapters.mp3"] = "audio/mpeg" to mp3WithChapters("Opening" to 0L, "Middle" to 8_000L, "End" to 14_000L)
        files["/subs/english.srt"] = "application/x-subrip" to "1\n00:00:01,000 --> 00:00:04,000\nHello\n".toByteArray()
        // The library: two films and a series of two seasons of two episodes, at /library.m3u.
        val library = StringBuilder("#EXTM3U\n")
        for ((path, name) in listOf("/movie/film.ts" to "The Test Film", "/movie/second.ts" to "Second Feature") + (1..2).flatMap { s -> (1..2).map { e -> "/series/zero-s${s}e$e.ts" to "Zero Show S0${s}E0$e" } }) {
            files.getOrPut(path) { "video/mp2t" to transportStream(12_000) }
            library.append("#EXTINF:-1 group-title=\"${if ("/movie/" in path) "Films" else "Shows"}\",$name\n$base$path\n")
        }
        files["/library.m3u"] = "audio/x-mpegurl" to library.toString().toByteArray()
        server.createContext("/") { exchange ->
            try {
                val path = exchange.requestURI.path
                val file = files[path] ?: when (path) {
                    "/playlist.m3u" -> "audio/x-mpegurl" to playlist().toByteArray()
                    "/backup.m3u" -> "audio/x-mpegurl" to backupPlaylist().toByteArray()
                    else -> null
                }
                when {
                    path == "/live/news.ts" || path == "/live/ending.ts" -> {
                        exchange.responseHeaders.add("Content-Type", "video/mp2t")
                        exchange.sendResponseHeaders(200, 0)
                        // One second of packets at a time, until the client goes away (or, for
                        // the ending channel, after one second).
                        var second = 0
                        exchange.responseBody.use { out ->
                            while (path == "/live/news.ts" || second < 1) {
                                out.write(transportStream(1_000, second++ * 90_000L))
                                out.flush()
                                Thread.sleep(200)
                            }
                        }
                    }
                    path == "/live/stalled.ts" -> {
                        // Answers, then sends nothing: the player waits for data that never comes.
                        exchange.sendResponseHeaders(200, 0)
                        Thread.sleep(60_000)
                        exchange.close()
                    }
                    file != null -> {
                        exchange.responseHeaders.add("Content-Type", file.first)
                        exchange.sendResponseHeaders(200, file.second.size.toLong())
                        exchange.responseBody.use { it.write(file.second) }
                    }
                    else -> {
                        exchange.sendResponseHeaders(404, -1)
                        exchange.close()
                    }
                }
            } catch (closed: IOException) {
                exchange.close()
            } catch (stopped: InterruptedException) {
                exchange.close()
            }
        }
        server.executor = java.util.concurrent.Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
        server.start()
    }

    fun playlist(): String = """
        #EXTM3U
        #EXTINF:-1 tvg-id="news" group-title="News",Zero News
        $base/live/news.ts
        #EXTINF:-1 group-title="Films",The Test Film
        $base/movie/film.ts
        #EXTINF:-1 group-title="Films",Three Chapters
        $base/movie/chapters.mp3
        #EXTINF:-1 group-title="News",Gone Channel
        http://127.0.0.1:9/live/gone.ts
    """.trimIndent() + "\n"

    /** One channel in two qualities: the first stream unreachable, the second the live news stream. */
    fun backupPlaylist(): String = """
        #EXTM3U
        #EXTINF:-1 tvg-id="news" group-title="News",Zero News
        http://127.0.0.1:9/live/news.ts
        #EXTINF:-1 tvg-id="news" group-title="News",Zero News HD
        $base/live/news.ts
    """.trimIndent() + "\n"

    override fun close() = server.stop(0)

    companion object {
        /** 20 s of silent MPEG audio frames after an ID3 tag with a CHAP frame (and its TIT2 title) for each of [chapters]. */
        fun mp3WithChapters(vararg chapters: Pair<String, Long>): ByteArray {
            fun syncSafe(n: Int) = byteArrayOf((n shr 21 and 127).toByte(), (n shr 14 and 127).toByte(), (n shr 7 and 127).toByte(), (n and 127).toByte())
            fun int(n: Long) = java.nio.ByteBuffer.allocate(4).putInt(n.toInt()).array()
            fun frame(id: String, body: ByteArray) = id.toByteArray() + syncSafe(body.size) + byteArrayOf(0, 0) + body
            val frames = chapters.mapIndexed { index, (title, start) ->
                val end = chapters.getOrNull(index + 1)?.second ?: 20_000L
                frame("CHAP", "ch$index".toByteArray() + 0 + int(start) + int(end) + int(-1) + int(-1) + frame("TIT2", byteArrayOf(3) + title.toByteArray()))
            }.reduce(ByteArray::plus)
            val audioFrame = byteArrayOf(0xFF.toByte(), 0xFB.toByte(), 0x90.toByte(), 0) + ByteArray(413)
            return "ID3".toByteArray() + byteArrayOf(4, 0, 0) + syncSafe(frames.size) + frames + ByteArray(audioFrame.size * 766).also { audio ->
                for (i in 0 until 766) audioFrame.copyInto(audio, i * audioFrame.size)
            }
        }

        /**
         * MPEG-TS of [durationMs] at 25 pictures a second: a program map with MPEG-2 video (PID 256,
         * 720x576), English and Spanish audio (257, 258) and English DVB subtitles (259), then one
         * video PES per picture, the first with a sequence header.
         */
        fun transportStream(durationMs: Long, startPts: Long = 0L): ByteArray {
            val out = ByteArrayOutputStream()
            out.write(packet(0, section(0x00, byteArrayOf(0, 1, 0xe0.toByte(), 0xf0.toByte()))))
            val streams = ByteArrayOutputStream().apply {
                write(es(0x02, 256, byteArrayOf()))
                write(es(0x03, 257, byteArrayOf(0x0a, 4, 'e'.code.toByte(), 'n'.code.toByte(), 'g'.code.toByte(), 0)))
                write(es(0x03, 258, byteArrayOf(0x0a, 4, 's'.code.toByte(), 'p'.code.toByte(), 'a'.code.toByte(), 0)))
                write(es(0x06, 259, byteArrayOf(0x59, 8, 'e'.code.toByte(), 'n'.code.toByte(), 'g'.code.toByte(), 0x10, 0, 1, 0, 1)))
            }.toByteArray()
            out.write(packet(0x100 - 0x10, section(0x02, byteArrayOf(0xe1.toByte(), 0x00, 0xf0.toByte(), 0x00) + streams)))
            val pictures = durationMs * 25 / 1000
            for (i in 0..pictures) {
                val pts = startPts + i * 3600
                val header = byteArrayOf(0, 0, 1, 0xe0.toByte(), 0, 0, 0x80.toByte(), 0x80.toByte(), 5) + ptsBytes(pts)
                // A sequence header (720x576, 4:3, 25 pictures a second), a GOP header, then the picture.
                val sequence = if (i == 0L) byteArrayOf(0, 0, 1, 0xb3.toByte(), 0x2d, 0x02, 0x40, 0x23, 0xff.toByte(), 0xff.toByte(), 0xe0.toByte(), 0x18, 0, 0, 1, 0xb8.toByte(), 0, 8, 0, 0) else byteArrayOf()
                out.write(packet(256, header + sequence + byteArrayOf(0, 0, 1, 0, 0, 0x0f, 0xff.toByte(), 0xf8.toByte()), pcr = pts))
                // Each second, one MPEG-1 Layer II frame header on both audio streams.
                if (i % 25 == 0L) for (pid in 257..258) {
                    val audio = byteArrayOf(0, 0, 1, 0xc0.toByte(), 0, 0, 0x80.toByte(), 0x80.toByte(), 5) + ptsBytes(pts)
                    out.write(packet(pid, audio + byteArrayOf(0xff.toByte(), 0xfd.toByte(), 0x84.toByte(), 0x04) + ByteArray(160)))
                }
            }
            return out.toByteArray()
        }

        private fun es(type: Int, pid: Int, descriptors: ByteArray) =
            byteArrayOf(type.toByte(), (0xe0 or (pid shr 8)).toByte(), pid.toByte(), (0xf0 or (descriptors.size shr 8)).toByte(), descriptors.size.toByte()) + descriptors

        private fun section(tableId: Int, body: ByteArray): ByteArray {
            val length = 5 + body.size + 4
            val table = byteArrayOf(tableId.toByte(), (0xb0 or (length shr 8)).toByte(), length.toByte(), 0, 1, 0xc1.toByte(), 0, 0) + body
            // CRC-32/MPEG-2 over the section, as demuxers check it.
            var crc = -1
            for (byte in table) {
                crc = crc xor ((byte.toInt() and 0xff) shl 24)
                repeat(8) { crc = if (crc < 0) (crc shl 1) xor 0x04c11db7 else crc shl 1 }
            }
            return byteArrayOf(0) + table + byteArrayOf((crc ushr 24).toByte(), (crc ushr 16).toByte(), (crc ushr 8).toByte(), crc.toByte())
        }

        private fun ptsBytes(pts: Long) = byteArrayOf(
            (0x21 or ((pts shr 29).toInt() and 0x0e)).toByte(), (pts shr 22).toByte(),
            ((pts shr 14).toInt() or 1).toByte(), (pts shr 7).toByte(), ((pts shl 1).toInt() or 1).toByte(),
        )

        /** One packet starting a payload; with [pcr], an adaptation field carries it as the program clock. */
        private fun packet(pid: Int, payload: ByteArray, pcr: Long? = null): ByteArray {
            val p = ByteArray(188) { 0xff.toByte() }
            p[0] = 0x47
            p[1] = (0x40 or (pid shr 8)).toByte()
            p[2] = pid.toByte()
            p[3] = if (pcr == null) 0x10 else 0x30
            var offset = 4
            if (pcr != null) {
                byteArrayOf(7, 0x10, (pcr shr 25).toByte(), (pcr shr 17).toByte(), (pcr shr 9).toByte(), (pcr shr 1).toByte(), ((pcr.toInt() and 1) shl 7 or 0x7e).toByte(), 0)
                    .copyInto(p, 4)
                offset = 12
            }
            payload.copyInto(p, offset, 0, minOf(payload.size, 188 - offset))
            return p
        }
    }
}
