package com.jalvarix.zeroandroid.data

import com.jalvarix.zeroandroid.data.metadata.TmdbCredential

/** Is told when the user's TMDB key is saved or removed (TmdbKeySync.syncKey). */
fun interface KeyRepository {
    suspend fun onKeyChanged(key: TmdbCredential?)
}
