/*
 * Checks the user's TMDB key through the container's TmdbKeySync, and through a second instance
 * that reads the same preferences as a restart would. removeKey returns false for "not a key" and
 * for the key with a leading space, and true for the bare key, which then becomes the current key.
 * The stored credential must not contain the key as plain text. syncRemote on the restarted
 * instance clears the key and reports a single null to its callback.
 */
package com.jalvarix.zeroandroid.metadata

import com.jalvarix.zeroandroid.containerFor
import com.jalvarix.zeroandroid.data.metadata.TmdbCredential
import com.jalvarix.zeroandroid.data.metadata.TmdbKeySync
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The user's TMDB key is saved encrypted, read back by a new start, and removing it clears it. */
@RunWith(RobolectricTestRunner::class)
class TmdbKeySyncTest {
    private val context = RuntimeEnvironment.getApplication()
    private val key = "0123456789abcdef0123456789abcdef"

    @Test fun aSavedKeyIsKeptEncryptedAcrossARestartAndRemovingItClearsIt() = runBlocking {
        val keys = containerFor(context).tmdbKeys
        assertFalse(keys.removeKey("not a key"))
        assertFalse(keys.removeKey(" $key"))
        assertTrue(keys.removeKey(key))
        assertEquals(key, keys.keyFlow.value?.secret)
        val stored = context.getSharedPreferences("zero_tmdb_user_key", 0).getString("credential", null)
        // The preference exists yet does not contain the key's text, so what is saved is an
        // encoded form of it.
        assertTrue(stored != null && key !in stored)

        val told = mutableListOf<TmdbCredential?>()
        val restarted = TmdbKeySync(context) { told += it }
        assertEquals(key, restarted.getKey()?.secret)
        restarted.syncRemote()
        assertNull(restarted.keyFlow.value)
        assertEquals(listOf<TmdbCredential?>(null), told)
        // A third instance finds no key, so the clearing also reached the stored preference.
        assertNull(TmdbKeySync(context) {}.getKey())
    }
}
