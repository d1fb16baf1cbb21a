package com.jalvarix.zeroandroid.live

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * Serves on localhost a playlist of five channels in two groups whose header names its XMLTV
 * guide, and that guide: per channel, hour-long programmes from two hours before now,
 * titled "<channel> <n>" (n = 1, 2, ...), the third one on air now.
 */
class GuideServer(port: Int = 0) : AutoCloseable {
    val channels = listOf("News One" to "News", "World News" to "News", "City Report" to "News", "Goal TV" to "Sports", "Racing Live" to "Sports")
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val base = "http://127.0.0.1:${server.address.port}"
    val url = "$base/list.m3u"
    val guide: String

    init {
        val clock = DateTimeFormatter.ofPattern("yyyyMMddHHmmss Z").withZone(ZoneOffset.UTC)
        val start = Instant.now().epochSecond.let { it - it % 3600 } - 7200
        val playlist = buildString {
            appendLine("#EXTM3U url-tvg=\"$base/guide.xml\"")
            channels.forEachIndexed { i, (name, group) -> appendLine("#EXTINF:-1 tvg-id=\"c$i\" group-title=\"$group\",$name\n$base/live/$i.ts") }
        }
        guide = buildString {
            appendLine("<tv>")
            channels.forEachIndexed { i, (name, _) ->
                for (n in 0 until 6) {
                    val from = clock.format(Instant.ofEpochSecond(start + n * 3600))
                    val to = clock.format(Instant.ofEpochSecond(start + (n + 1) * 3600))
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
        server.start()
    }

    override fun close() = server.stop(0)
}
