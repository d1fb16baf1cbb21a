/*
 * Keeps the user's TMDB credential in a StateFlow and loads, refreshes, saves and announces it.
 * getKey returns the cached value once synced is set and otherwise runs FetchKeyBlock on the IO
 * dispatcher. syncRemote runs its refresh under NonCancellable, so cancelling the caller does not
 * stop it midway. syncKey tells the KeyRepository and logs, without rethrowing, any
 * non-cancellation failure.
 */
package com.jalvarix.zeroandroid.data.metadata

import android.content.Context
import android.content.SharedPreferences
import ad.ProxySecretCipher
import com.jalvarix.zeroandroid.data.KeyRepository
import com.jalvarix.zeroandroid.data.entitlements.ZeroPanelTmdb
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

class TmdbKeySync(context: Context, val repository: KeyRepository) {

    /**
     * Both stores use the application context, so holding them does not keep an Activity alive.
     */
    val keyStore = ProxySecretCipher(context.applicationContext, "zero_tmdb_user_key_v1")
    val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences("zero_tmdb_user_key", Context.MODE_PRIVATE)

    val scope: CoroutineDispatcher = Dispatchers.IO

    val keyState = MutableStateFlow<TmdbCredential?>(null)

    val keyFlow: StateFlow<TmdbCredential?> = keyState.asStateFlow()

    /**
     * Volatile so a write on one thread is seen by the unlocked read in getKey on another.
     */
    @Volatile
    var synced: Boolean = false

    init {
        // Registration runs after every property above is initialized, so the registered instance
        // is complete.
        ZeroPanelTmdb.register(this)
    }

    suspend fun getKey(): TmdbCredential? {
        if (synced) return keyState.value
        return withContext(scope, FetchKeyBlock(this))
    }

    suspend fun syncRemote() {
        withContext(kotlinx.coroutines.NonCancellable) { RefreshCredentialJob(this@TmdbKeySync)() }
    }

    // Accepts the key only when it parses back to the same text
    suspend fun removeKey(s: String): Boolean {
        val credential = CredentialStore.parse(s) ?: return false
        if (credential.secret != s) return false
        // Saving runs on the IO dispatcher, and true is returned only after it finishes.
        withContext(scope) { SaveCredentialJob(this@TmdbKeySync, credential)() }
        return true
    }

    suspend fun syncKey(key: TmdbCredential?) {
        try {
            repository.onKeyChanged(key)
        } catch (e: CancellationException) {
            throw e
        } catch (cause: Exception) {
            android.util.Log.w("TmdbUserKey", "Sync wasn't told of the key change (${cause.javaClass.simpleName}).")
        }
    }
}
