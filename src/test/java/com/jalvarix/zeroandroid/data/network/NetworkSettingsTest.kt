/*
 * Exercises NetworkSettings against its SharedPreferences file: saving a proxy with an encrypted
 * password, refusing bad proxy input, loading a plain-text password, and setting the
 * DNS-over-HTTPS endpoint. Values are read through a fresh NetworkSettings, which shows they were
 * persisted, or straight from the file.
 */
package com.jalvarix.zeroandroid.data.network

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NetworkSettingsTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read fetches the preferences anew and sees what NetworkSettings last
     * wrote.
     */
    private val stored get() = context.getSharedPreferences("zero_network_settings_v1", Context.MODE_PRIVATE)

    /**
     * Returns the thrown message, or null when the block completes.
     */
    private fun failure(block: () -> Unit): String? = runCatching(block).exceptionOrNull()?.message

    @Test fun aProxyIsSavedWithAnEncryptedPasswordLoadedAgainAndCleared() {
        val settings = NetworkSettings(context)
        // The host comes back trimmed and lowercased, and the stored password value must not
        // contain the plain text.
        settings.setProxySettings(" Proxy.Example.org ", 3128, "ann", "s3cret", true, ProxyScope.EVERYTHING)
        val envelope = stored.getString("proxy_password", null)!!
        assertFalse(envelope.contains("s3cret"))
        val reloaded = NetworkSettings(context).getProxyConfig()!!
        assertEquals("proxy.example.org", reloaded.host)
        // The password is held as a CharArray, so it is turned into a String for comparison.
        assertEquals("s3cret", reloaded.password.concatToString())
        assertEquals(ProxyScope.EVERYTHING, reloaded.scope)
        // Switching the scope away and back must leave the last value persisted for a new
        // instance.
        settings.setProxyScope(ProxyScope.YOUR_PLAYLISTS)
        settings.setProxyScope(ProxyScope.EVERYTHING)
        assertEquals(ProxyScope.EVERYTHING, NetworkSettings(context).getProxyConfig()!!.scope)
        // Clearing removes the proxy both from this instance and from the file, as the fresh
        // instance shows.
        settings.clearProxySettings()
        assertNull(settings.getProxyConfig())
        assertNull(NetworkSettings(context).getProxyConfig())
    }

    @Test fun badProxyInputIsRefusedAndLeavesTheSavedProxy() {
        val settings = NetworkSettings(context)
        settings.setProxySettings("proxy.example.org", 8080, "ann", "pw", true)
        assertEquals("Proxy port must be between 1 and 65535.", failure { settings.setProxySettings("proxy.example.org", 0, "", null, true) })
        assertEquals("Proxy username cannot contain a colon.", failure { settings.setProxySettings("proxy.example.org", 80, "a:b", null, true) })
        assertEquals("Proxy password requires a username.", failure { settings.setProxySettings("proxy.example.org", 80, "", "pw", true) })
        assertEquals("Proxy host is not a valid host name.", failure { settings.setProxySettings("http://proxy", 80, "", null, true) })
        // The refused calls left the saved port of 8080 untouched.
        assertEquals(8080, settings.getProxyConfig()!!.port)
        // No new password keeps the saved one while the username stays; a disabled proxy is not used.
        settings.setProxySettings("proxy.example.org", 9090, "ann", null, false)
        // getProxyConfig is null here, yet the state flow still reports a saved password.
        assertNull(settings.getProxyConfig())
        assertTrue(settings.getProxyStateFlow().value.hasPassword)
    }

    @Test fun aPasswordStoredInPlainTextDisablesTheLoadedProxy() {
        // Writes a proxy straight to the file with a plain-text password. Loading it must turn the
        // proxy off, keep the host and delete the password key.
        stored.edit().putString("proxy_host", "proxy.example.org").putInt("proxy_port", 8080).putString("proxy_username", "ann")
            .putString("proxy_password", "plain").putBoolean("proxy_enabled", true).commit()
        val status = NetworkSettings(context).getProxyStateFlow().value
        assertFalse(status.enabled)
        assertEquals("proxy.example.org", status.host)
        assertFalse(stored.contains("proxy_password"))
    }

    @Test fun dnsOverHttpsNeedsAnHttpsEndpointAndCanBeCleared() {
        val settings = NetworkSettings(context)
        assertEquals("DNS-over-HTTPS endpoint must be an https:// URL.", failure { settings.setDohSettings("http://dns.example/q", true) })
        // Surrounding spaces are dropped, and the upper-case scheme and host come back lower-case.
        settings.setDohSettings(" HTTPS://DNS.Example/dns-query ", true)
        assertEquals("https://dns.example/dns-query", NetworkSettings(context).getDohEndpoint())
        // The query string is kept exactly as written, percent escapes included.
        settings.setDohSettings("https://dns.example/dns-query?dns=AA%2BB", true)
        assertEquals("https://dns.example/dns-query?dns=AA%2BB", settings.getDohEndpoint())
        settings.setDohSettings("https://dns.example/dns-query", false)
        assertNull(settings.getDohEndpoint())
        settings.clearDohSettings()
        // After clearing, the flow value equals a default DohConfig.
        assertEquals(DohConfig(), NetworkSettings(context).dohFlowView.value)
    }
}
