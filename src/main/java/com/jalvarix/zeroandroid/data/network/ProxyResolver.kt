package com.jalvarix.zeroandroid.data.network

/** A proxy that playback traffic goes through. */
data class ResolvedProxy(val host: String, val port: Int, val username: String, val password: String) {
    fun address(withScheme: Boolean): String = (if (withScheme) "http://" else "") + "$host:$port"
}

/** The proxy for a stream URL: the one the network settings set for playlists, or none. */
object ProxyResolver {
    @Volatile var playlistProxy: ResolvedProxy? = null

    fun proxyFor(url: String?): ResolvedProxy? = playlistProxy?.takeIf { url != null && url.startsWith("http", ignoreCase = true) }
}
