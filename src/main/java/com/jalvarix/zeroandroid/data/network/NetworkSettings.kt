/*
 * Keeps the proxy and DNS-over-HTTPS settings in private SharedPreferences, stores the proxy
 * password as an encrypted envelope, and exposes the settings through StateFlows. The constructor
 * loads and validates every stored field: an invalid proxy value disables the proxy on disk, and
 * an invalid DoH endpoint resets DoH. Setters run under the instance lock and normalize their
 * input. Proxy validators may then veto the change. The setter commits synchronously and only
 * afterwards updates the in-memory state, the flow and the listeners. When a change is vetoed or
 * the commit fails, validators are called again with the previous proxy so they can return to it.
 */
package com.jalvarix.zeroandroid.data.network

import android.content.Context
import crypto.ProxySecretCipher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import validation.NetworkInputValidator
import java.util.concurrent.CopyOnWriteArrayList

class NetworkSettings(context: Context) {
    private val secretStore = ProxySecretCipher(context.applicationContext, "zero_network_proxy_v1")
    private val prefs = context.applicationContext.getSharedPreferences("zero_network_settings_v1", Context.MODE_PRIVATE)
    /**
     * Listeners and validators live in CopyOnWriteArrayLists, so each notification pass iterates a
     * snapshot and registrations made during a pass do not disturb it.
     */
    val proxyListeners = CopyOnWriteArrayList<(Proxy?) -> Unit>()
    val dnsListeners = CopyOnWriteArrayList<(String?) -> Unit>()
    val proxyValidators = CopyOnWriteArrayList<(Proxy?) -> Boolean>()
    /**
     * Set by disableProxyOnError and read only by the constructor, where it forces the loaded
     * proxy to be disabled.
     */
    @Volatile private var proxyFailed = false
    @Volatile private var proxyState: ComposeStates

    /**
     * Mirrors proxyState.status for observers; each setter writes it right after proxyState.
     */
    private val proxyFlow: MutableStateFlow<ProxyStatus>
    
    fun getProxyStateFlow(): StateFlow<ProxyStatus> = proxyFlowView
    private val proxyFlowView: StateFlow<ProxyStatus>

    private val dohFlow: MutableStateFlow<DohConfig>
    val dohFlowView: StateFlow<DohConfig>

    init {
        // Loads the stored proxy field by field. A host, port or username failure drops the proxy
        // entirely, while a password failure keeps the endpoint with an empty password. Every
        // failure marks the proxy disabled and removes the stored password.
        val proxy: Proxy? = runCatching {
            NetworkInputValidator.normalizeHost(prefs.getString("proxy_host", null).orEmpty())
        }.getOrNull().let { host ->
            if (host == null) {
                disableProxyOnError(null)
                return@let null
            }
            val port = runCatching {
                // A missing port defaults to 8080. Values outside 1..65,535, such as 0 or 70,000,
                // drop the proxy.
                prefs.getInt("proxy_port", 8080)
            }.getOrNull()?.takeIf { it in 1..65_535 }
            if (port == null) {
                disableProxyOnError(null)
                return@let null
            }
            val username = runCatching {
                NetworkInputValidator.normalizeField(
                    256,
                    prefs.getString("proxy_username", null).orEmpty(),
                    "username",
                    true
                )
            }.getOrNull()
            if (username == null) {
                disableProxyOnError(null)
                return@let null
            }
            // The endpoint and username are validated here with an empty password; the decrypted
            // password gets its own check further down.
            if (runCatching { NetworkInputValidator.validateProxy(host, username, port, "") }.isFailure) {
                disableProxyOnError(null)
                return@let null
            }
            // A failing or null scope lookup falls back to EVERYTHING at load. setProxySettings
            // instead defaults to YOUR_PLAYLISTS.
            val scope = runCatching {
                ProxyScope.fromKey(prefs.getString("proxy_scope", null))
            }.getOrNull() ?: ProxyScope.EVERYTHING
            val base = Proxy(host, port, username, "", scope)
            val storedPassword = runCatching {
                prefs.getString("proxy_password", null).orEmpty()
            }.getOrNull()
            if (storedPassword == null) {
                disableProxyOnError(base)
                return@let base
            }
            // A blank value means no password. Text that is not an encrypted envelope is rejected,
            // and a null from decrypt is handled the same way.
            val password = when {
                storedPassword.isBlank() -> ""
                !ProxySecretCipher.isEncrypted(storedPassword) -> null
                else -> secretStore.decrypt(storedPassword)
            }
            if (password == null) {
                disableProxyOnError(base)
                return@let base
            }
            if (runCatching { NetworkInputValidator.validateProxy(host, username, port, password) }.isFailure) {
                disableProxyOnError(base)
                return@let base
            }
            Proxy(host, port, username, password, scope)
        }
        val initialState = ComposeStates(
            proxy = proxy,
            status = if (proxy == null) {
                ProxyStatus()
            } else {
                // Any failure recorded above forces the proxy off, whatever the stored
                // proxy_enabled flag says.
                val enabled = if (proxyFailed) {
                    false
                } else {
                    runCatching { prefs.getBoolean("proxy_enabled", false) }.getOrDefault(false)
                }
                ProxyStatus(
                    enabled = enabled,
                    host = proxy.host,
                    port = proxy.port,
                    username = proxy.username,
                    hasPassword = proxy.password.concatToString().isNotEmpty(),
                    scope = proxy.scope
                )
            }
        )
        proxyState = initialState
        proxyFlow = MutableStateFlow(initialState.status)
        proxyFlowView = proxyFlow.asStateFlow()
        
        // A missing endpoint reads as blank and leaves DNS-over-HTTPS off without resetting it.
        val doh = runCatching {
            prefs.getString("doh_endpoint", null).orEmpty()
        }.getOrNull()?.let { endpoint ->
            if (endpoint.isBlank()) {
                DohConfig()
            } else {
                // A stored endpoint that fails normalization resets DoH on disk and yields the
                // default config. A failed read takes the same path through the outer fallback.
                runCatching { NetworkInputValidator.normalizeDohEndpoint(endpoint) }.getOrNull()?.let {
                val enabled = runCatching { prefs.getBoolean("doh_enabled", false) }.getOrDefault(false)
                DohConfig(enabled, it)
                } ?: resetDohSettings()
            }
        } ?: resetDohSettings()
        dohFlow = MutableStateFlow(doh)
        dohFlowView = dohFlow.asStateFlow()
    }

    /**
     * Returns null while DoH is disabled, even if an endpoint is stored.
     */
    fun getDohEndpoint(): String? = dohFlow.value.takeIf { it.enabled }?.endpoint

    /**
     * Returns null unless the proxy is enabled, so listeners and validators see null for a
     * disabled proxy.
     */
    fun getProxyConfig(): Proxy? = proxyState.takeIf { it.status.enabled }
        ?.proxy

    /**
     * Asks validators, in registration order, to accept next. The first one that returns false or
     * throws ends the loop. Every validator, including those that already accepted, is then called
     * with previous, and the method returns false.
     */
    fun validateProxyChange(next: Proxy?, previous: Proxy?): Boolean {
        proxyValidators.forEach { validator ->
            if (runCatching { validator(next) }.getOrDefault(false).not()) {
                notifyProxyValidators(previous)
                return false
            }
        }
        return true
    }

    @Synchronized
    fun clearDohSettings() {
        // If the commit fails, check throws IllegalStateException and leaves the flow and
        // listeners untouched.
        check(prefs.edit().remove("doh_enabled").remove("doh_endpoint").commit()) {
            "Unable to clear DNS-over-HTTPS settings."
        }
        dohFlow.value = DohConfig()
        // Clearing leaves DoH disabled, so listeners always receive null here.
        val endpoint = getDohEndpoint()
        dnsListeners.forEach { it(endpoint) }
    }

    @Synchronized
    fun clearProxySettings() {
        val previous = getProxyConfig()
        // A veto throws IllegalArgumentException before anything is written.
        require(validateProxyChange(null, previous)) { "Unable to apply proxy settings." }
        check(
            prefs.edit()
                .remove("proxy_enabled")
                .remove("proxy_host")
                .remove("proxy_port")
                .remove("proxy_username")
                .remove("proxy_password")
                .remove("proxy_scope")
                .commit()
        ) {
            // This message block runs only when the commit fails, so validators are sent previous
            // just before the IllegalStateException is thrown.
            notifyProxyValidators(previous)
            "Unable to clear proxy settings."
        }
        val cleared = ProxyStatus()
        // In-memory state changes only after a successful commit; listeners then receive null.
        proxyState = ComposeStates(null, cleared)
        proxyFlow.value = cleared
        notifyProxyListeners()
    }

    @Synchronized
    fun setDohSettings(endpoint: String, enabled: Boolean) {
        // Normalization runs before any write, so an exception from it leaves stored settings and
        // the flow unchanged.
        val normalized = NetworkInputValidator.normalizeDohEndpoint(endpoint)
        check(prefs.edit().putBoolean("doh_enabled", enabled).putString("doh_endpoint", normalized).commit()) {
            "Unable to save DNS-over-HTTPS settings."
        }
        dohFlow.value = DohConfig(enabled, normalized)
        val endpointValue = getDohEndpoint()
        // Listeners get the endpoint only when enabled is true; otherwise they get null.
        dnsListeners.forEach { it(endpointValue) }
    }

    @Synchronized
    fun setProxyScope(scope: ProxyScope) {
        val current = proxyState
        val existing = current.proxy
        // Requires an existing proxy whose status has a valid endpoint, or it throws
        // IllegalArgumentException. An unchanged scope returns early with no write and no
        // notification.
        require(existing != null && current.status.hasValidEndpoint()) {
            "Configure a valid proxy host and port first."
        }
        if (existing.scope == scope) return
        check(prefs.edit().putString("proxy_scope", scope.key).commit()) {
            "Unable to save proxy settings."
        }
        val status = current.status.copy(scope = scope)
        // Rebuilds the proxy with the existing password. Validators are not consulted for a scope
        // change.
        val updated = Proxy(existing.host, existing.port, existing.username, existing.password.concatToString(), scope)
        proxyState = ComposeStates(updated, status)
        proxyFlow.value = status
        notifyProxyListeners()
    }

    @Synchronized
    fun setProxySettings(
        host: String,
        port: Int,
        username: String,
        password: String?,
        enabled: Boolean,
        scope: ProxyScope? = null
    ) {
        // Host, port, username and password are checked before any state is read, so invalid input
        // throws with no side effects.
        val normalizedHost = NetworkInputValidator.normalizeHost(host)
        require(port in 1..65_535) { "Proxy port must be between 1 and 65535." }
        val normalizedUsername = NetworkInputValidator.normalizeField(256, username, "username", true)
        require(':' !in normalizedUsername) { "Proxy username cannot contain a colon." }
        val typedPassword = password?.let {
            NetworkInputValidator.normalizeField(1024, it, "password", false)
        }
        // A non-empty password needs a username; a null or empty password is allowed without one.
        require(normalizedUsername.isNotEmpty() || typedPassword.isNullOrEmpty()) {
            "Proxy password requires a username."
        }
        val previous = proxyState.proxy
        // Chooses the password to keep. An empty username forces none, and a typed value wins even
        // if it is empty. A null password keeps the previous one only when the username is the
        // same. For example, if the previous user "a" had a password, a call with user "a" and
        // null keeps it, while user "b" and null gives "".
        val retainedPassword = when {
            normalizedUsername.isEmpty() -> ""
            typedPassword != null -> typedPassword
            previous != null && previous.username == normalizedUsername -> previous.password.concatToString()
            else -> ""
        }
        // Only a non-empty password is encrypted; an empty one causes proxy_password to be removed
        // below.
        val envelope = retainedPassword.takeIf { it.isNotEmpty() }
            ?.let(secretStore::encrypt)
        // The scope comes from the argument first, then the previous proxy's scope, then
        // YOUR_PLAYLISTS.
        val effectiveScope = scope ?: previous?.scope ?: ProxyScope.YOUR_PLAYLISTS
        val updated = Proxy(normalizedHost, port, normalizedUsername, retainedPassword, effectiveScope)
        // Validators see the new proxy only when it will be enabled, otherwise null. The revert
        // target is the previously enabled proxy, or null.
        val previousProxy = getProxyConfig()
        require(validateProxyChange(if (enabled) updated else null, previousProxy)) {
            "Unable to apply proxy settings."
        }
        val editor = prefs.edit()
            .putBoolean("proxy_enabled", enabled)
            .putString("proxy_host", normalizedHost)
            .putInt("proxy_port", port)
            .putString("proxy_username", normalizedUsername)
            .putString("proxy_scope", effectiveScope.key)
        if (envelope == null) {
            editor.remove("proxy_password")
        } else {
            editor.putString("proxy_password", envelope)
        }
        // A failed commit first sends previousProxy to the validators, then throws
        // IllegalStateException with the in-memory state unchanged.
        check(editor.commit()) {
            notifyProxyValidators(previousProxy)
            "Unable to save proxy settings."
        }
        // hasPassword reflects the password that was kept, not whether one was typed in this call.
        val newState = ProxyStatus(enabled, normalizedHost, port, normalizedUsername, retainedPassword.isNotEmpty(), effectiveScope)
        proxyState = ComposeStates(updated, newState)
        proxyFlow.value = newState
        notifyProxyListeners()
    }

    /**
     * Marks a load failure and writes the proxy as disabled with its password removed. Any error
     * from the write is swallowed.
     */
    fun disableProxyOnError(proxy: Proxy?) {
        proxyFailed = true
        runCatching {
            prefs.edit()
                .putBoolean("proxy_enabled", false)
                .remove("proxy_password")
                .commit()
        }
    }

    /**
     * Writes DoH as disabled and drops the endpoint, ignoring any write error. It returns the
     * default config either way.
     */
    fun resetDohSettings(): DohConfig {
        runCatching {
            prefs.edit()
                .putBoolean("doh_enabled", false)
                .remove("doh_endpoint")
                .commit()
        }
        return DohConfig()
    }

    fun notifyProxyListeners() {
        // Each listener receives the enabled proxy, or null when the proxy is disabled or cleared.
        val proxy = getProxyConfig()
        proxyListeners.forEach { listener -> listener(proxy) }
    }

    fun notifyProxyValidators(previous: Proxy?) {
        // Results and exceptions are ignored, so every validator is called even if an earlier one
        // throws.
        proxyValidators.forEach { validator ->
            runCatching { validator(previous) }
        }
    }
}
