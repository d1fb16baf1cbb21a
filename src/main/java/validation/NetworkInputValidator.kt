/*
 * Checks proxy settings and DNS-over-HTTPS URLs with require, so the first rule that fails throws
 * IllegalArgumentException with a message for the user. normalizeHost and normalizeField are the
 * building blocks, and validateProxy runs them in a fixed order.
 */
package validation

import java.net.URI

/** Checks what the user types into the proxy and DNS-over-HTTPS settings; a bad value throws IllegalArgumentException. */
object NetworkInputValidator {
    /**
     * The pattern is lower-case only, so input is lower-cased first. It accepts a bracketed run of
     * hex digits, colons and dots, or dot-separated labels of 1 to 63 letters or digits, with
     * hyphens only inside a label.
     */
    private val hostPattern = Regex("^(\\[[0-9a-f:.]+]|[a-z0-9]([a-z0-9-]{0,61}[a-z0-9])?(\\.[a-z0-9]([a-z0-9-]{0,61}[a-z0-9])?)*)$")

    /** A host name, IPv4 or bracketed IPv6 address, lower-cased and trimmed. */
    fun normalizeHost(host: String): String {
        val normalized = host.trim().lowercase()
        require(normalized.isNotEmpty()) { "Proxy host is required." }
        require(normalized.length <= 253 && hostPattern.matches(normalized)) { "Proxy host is not a valid host name." }
        return normalized
    }

    fun normalizeField(maxLength: Int, value: String, label: String, allowEmpty: Boolean): String {
        require(allowEmpty || value.isNotEmpty()) { "Proxy $label is required." }
        require(value.length <= maxLength) { "Proxy $label is too long." }
        require(value.none { it.isISOControl() }) { "Proxy $label contains control characters." }
        return value
    }

    /**
     * The host is checked first, so a bad host is reported before a bad port. A password is
     * checked only when it is non-empty, and then it needs a username.
     */
    fun validateProxy(host: String, username: String, port: Int, password: String) {
        normalizeHost(host)
        require(port in 1..65_535) { "Proxy port must be between 1 and 65535." }
        normalizeField(256, username, "username", true)
        require(':' !in username) { "Proxy username cannot contain a colon." }
        if (password.isNotEmpty()) {
            normalizeField(1024, password, "password", false)
            require(username.isNotEmpty()) { "Proxy password requires a username." }
        }
    }

    /** An https URL with a host; the scheme and host are lower-cased. */
    fun normalizeDohEndpoint(endpoint: String): String {
        val uri = runCatching { URI(endpoint.trim()) }.getOrNull()
        require(uri != null && uri.scheme.equals("https", ignoreCase = true) && !uri.host.isNullOrEmpty()) {
            "DNS-over-HTTPS endpoint must be an https:// URL."
        }
        return "https://" + (uri.rawUserInfo?.let { "$it@" } ?: "") + uri.host.lowercase() +
            (if (uri.port != -1) ":${uri.port}" else "") + uri.rawPath.ifEmpty { "/" } + (uri.rawQuery?.let { "?$it" } ?: "")
    }
}
