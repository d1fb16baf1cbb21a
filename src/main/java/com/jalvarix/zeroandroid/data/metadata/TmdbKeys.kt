package com.jalvarix.zeroandroid.data.metadata

import androidx.core.content.edit
import kotlinx.coroutines.CoroutineScope

/** A TMDB API key (v3): 32 hexadecimal digits. */
class TmdbApiKey(override val secret: String) : TmdbCredential() {
    override val name: String get() = "API key"
}

/** A TMDB API read access token (v4): a signed token of three dot-separated parts. */
class TmdbAccessToken(override val secret: String) : TmdbCredential() {
    override val name: String get() = "Read access token"
}

/** Reads a TMDB credential from the text it is written as. */
object CredentialStore {
    private val apiKey = Regex("[0-9a-fA-F]{32}")
    private val accessToken = Regex("""eyJ[A-Za-z0-9_-]+\.[A-Za-z0-9_-]+\.[A-Za-z0-9_-]+""")

    /** The credential [text] is, or null when it is neither an API key nor a read access token. */
    fun parse(text: String): TmdbCredential? = when {
        apiKey.matches(text) -> TmdbApiKey(text)
        accessToken.matches(text) -> TmdbAccessToken(text)
        else -> null
    }
}

/** Reads the saved key (decrypted) into the owner's key state, once; null when none is saved or it can't be read. */
class FetchKeyBlock(private val owner: TmdbKeySync) : suspend (CoroutineScope) -> TmdbCredential? {
    override suspend fun invoke(scope: CoroutineScope): TmdbCredential? {
        val credential = owner.preferences.getString("credential", null)?.let { owner.keyStore.decrypt(it) }?.let { CredentialStore.parse(it) }
        synchronized(owner) {
            if (!owner.synced) {
                owner.keyState.value = credential
                owner.synced = true
            }
            return owner.keyState.value
        }
    }
}

/** Removes the saved key: the preference goes, and the owner's key state is empty. */
class SaveCredentialBlock(private val owner: TmdbKeySync) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        synchronized(owner) {
            owner.preferences.edit { remove("credential") }
            owner.keyState.value = null
            owner.synced = true
        }
    }
}
