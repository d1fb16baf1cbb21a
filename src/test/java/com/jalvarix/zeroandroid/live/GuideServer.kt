package com.jalvarix.zeroandroid.live

import com.jalvarix.zeroandroid.LocalMediaServer
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * Serves on localhost a playlist of five channels in two groups whose header names its XMLTV
 * guide, and that guide: per channel, hour-long programmes from two hours before now,
 * titled "<channel> <n>" (n = 1, 2, ...), the third one on air now; with [shortSeconds], the first
 * channel's programmes are that long instead, the third starting as the server starts (a run records
 * the one on air), and its past ones are offered as catch-up. Each channel's stream is an endless MPEG-TS.
 */
class GuideServer(port: Int = 0, shortSeconds: Long = 0) : AutoCloseable {
    val channels = listOf("News One" to "News", "World News" to "News", "City Report" to "News", "Goal TV" to "Sports", "Racing Live" to "Sports")
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val base = "http://127.0.0.1:${server.address.port}"
    val url = "$base/list.m3u"
    val guide: String

    init {
        val clock = DateTimeFormatter.ofPattern("yyyyMMddHHmmss Z").withZone(ZoneOffset.UTC)
        val now = Instant.now().epochSecond
        val start = now - now % 3600 - 7200
        val playlist = buildString {
            appendLine("#EXTM3U url-tvg=\"$base/guide.xml\"")
            channels.forEachIndexed { i, (name, group) ->
                val catchup = if (i == 0 && shortSeconds > 0) " catchup=\"default\" catchup-source=\"$base/catchup/$i.ts?utc={utc}&utcend={utcend}\"" else ""
                appendLine("#EXTINF:-1 tvg-id=\"c$i\" group-title=\"$group\"$catchup,$name\n$base/live/$i.ts")
            }
        }
        guide = buildString {
            appendLine("<tv>")
            channels.forEachIndexed { i, (name, _) ->
                val length = if (i == 0 && shortSeconds > 0) shortSeconds else 3600
                // Short programmes count from the server's start: the third is on air for its whole length from then.
                val first = if (length == 3600L) start else now - 2 * length
                for (n in 0 until 6 * 3600 / length) {
                    val from = clock.format(Instant.ofEpochSecond(first + n * length))
                    val to = clock.format(Instant.ofEpochSecond(first + (n + 1) * length))
                    appendLine("<programme start=\"$from\" stop=\"$to\" channel=\"c$i\"><title>$name ${n + 1}</title></programme>")
                }
            }
            appendLine("</tv>")
        }
        for ((path, body) in listOf("/list.m3u" to playlist, "/guide.xml" to guide)) {
            server.createContext(path) { exchange ->
                val bytes = body.toByteArray()
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
        }
        server.createContext("/live/") { exchange ->
            exchange.sendResponseHeaders(200, 0)
            runCatching { exchange.responseBody.use { out -> for (second in 0L..Long.MAX_VALUE) { out.write(LocalMediaServer.transportStream(1_000, second * 90_000L)); out.flush(); Thread.sleep(1_000) } } }
            exchange.close()
        }
        // A past programme from the archive: its length of MPEG-TS (a minute at most), as a file.
        server.createContext("/catchup/") { exchange ->
            val times = exchange.requestURI.query.split('&').associate { it.substringBefore('=') to it.substringAfter('=').toLong() }
            val bytes = LocalMediaServer.transportStream(minOf(times.getValue("utcend") - times.getValue("utc"), 60) * 1000)
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.executor = java.util.concurrent.Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
        server.start()
    }

    override fun close() = server.stop(0)
}
