package com.jalvarix.zeroandroid.data.network

/** Which traffic goes through the proxy. */
enum class ProxyScope(val key: String) {
    EVERYTHING("everything"),
    YOUR_PLAYLISTS("your_playlists");

    companion object {
        fun fromKey(key: String?): ProxyScope? = entries.firstOrNull { it.key == key }
    }
}

/** A proxy endpoint with its credentials; the password is held as characters. */
class Proxy(val host: String, val port: Int, val username: String, password: String, val scope: ProxyScope) {
    val password: CharArray = password.toCharArray()
}

/** What the settings screen shows of the proxy: never the password itself. */
data class ProxyStatus(
    val enabled: Boolean = false,
    val host: String = "",
    val port: Int = 0,
    val username: String = "",
    val hasPassword: Boolean = false,
    val scope: ProxyScope = ProxyScope.YOUR_PLAYLISTS,
) {
    fun hasValidEndpoint(): Boolean = host.isNotBlank() && port in 1..65_535
}

data class DohConfig(val enabled: Boolean = false, val endpoint: String = "")

/** The proxy and its status, replaced together so they always match. */
class ComposeStates(val proxy: Proxy?, val status: ProxyStatus)
