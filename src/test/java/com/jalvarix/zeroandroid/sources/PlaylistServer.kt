/*
 * Serves a playlist on a free local port at /list.m3u, counting all requests and, apart from them,
 * the conditional ones. The ETag is built from the body's hashCode on each request, so a test that
 * sets body gets a new tag and a full 200, while an unchanged body answers a matching
 * If-None-Match with an empty 304. delayMs holds every answer so that requests overlap.
 */
package com.jalvarix.zeroandroid.sources

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

/** Serves one playlist on localhost with an ETag, answering 304 to a matching If-None-Match. */
class PlaylistServer(var body: String, private val delayMs: Long = 0) : AutoCloseable {
    /**
     * Counts every request, 304s included.
     */
    val requests = AtomicInteger()
    val conditionalRequests = AtomicInteger()
    /**
     * Port 0 takes a free port; the cached thread pool lets delayed requests be answered side by
     * side rather than one after another.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        executor = java.util.concurrent.Executors.newCachedThreadPool()
        createContext("/list.m3u") { exchange ->
            requests.incrementAndGet()
            Thread.sleep(delayMs)
            // Worked out per request, so a body changed between requests gives a new tag.
            val etag = "\"" + body.hashCode() + "\""
            if (exchange.requestHeaders.getFirst("If-None-Match") == etag) {
                conditionalRequests.incrementAndGet()
                // A length of -1 sends the 304 with no body.
                exchange.sendResponseHeaders(304, -1)
            } else {
                val bytes = body.toByteArray()
                exchange.responseHeaders.add("ETag", etag)
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            exchange.close()
        }
        start()
    }
    /**
     * Built from the port the server bound, so it is only known once the server above exists.
     */
    val url = "http://127.0.0.1:${server.address.port}/list.m3u"

    /**
     * stop(0) does not wait for open exchanges to finish.
     */
    override fun close() = server.stop(0)

    companion object {
        /** Two live channels, one film and two episodes of one series. */
        val PLAYLIST = """
            #EXTM3U
            #EXTINF:-1 tvg-id="one.uk" group-title="News",News One
            http://127.0.0.1/live/one.ts
            #EXTINF:-1 group-title="News",News Two
            http://127.0.0.1/live/two.ts
            #EXTINF:-1 group-title="Films",Big Film
            http://127.0.0.1/films/big.mp4
            #EXTINF:-1 group-title="Shows",My Show S01E01
            http://127.0.0.1/shows/1.mkv
            #EXTINF:-1 group-title="Shows",My Show S01E02
            http://127.0.0.1/shows/2.mkv
        """.trimIndent()
    }
}
