package com.jalvarix.zeroandroid.data.entitlements

import com.jalvarix.zeroandroid.data.metadata.TmdbKeySync

/**
 * The panel's TMDB key, which a signed-in device would be given by the panel. Panel sign-in is not
 * part of this build (its service is not rebuilt; ZeroPanelApiAuth is always signed out), so no
 * key sync is registered and the user's own key is the only one.
 */
object ZeroPanelTmdb {
    @Suppress("UNUSED_PARAMETER")
    fun register(sync: TmdbKeySync) = Unit
}
