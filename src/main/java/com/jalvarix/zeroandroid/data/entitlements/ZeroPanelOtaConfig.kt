package com.jalvarix.zeroandroid.data.entitlements

import android.content.Context
import android.content.SharedPreferences

/**
 * Where the self-updater finds its manifests: the settings "update_url" and "beta_update_url" in
 * the "zero_ota_config" preferences, else the stable and beta release manifests. The app container
 * attaches the preferences.
 */
object ZeroPanelOtaConfig {
    private const val STABLE_MANIFEST_URL = "https://downloads.streamhub.example/android-tv/stable/update.json"
    private const val BETA_MANIFEST_URL = "https://downloads.streamhub.example/android-tv/beta/update.json"

    @Volatile
    private var prefs: SharedPreferences? = null

    fun attach(context: Context) {
        prefs = context.applicationContext.getSharedPreferences("zero_ota_config", Context.MODE_PRIVATE)
    }

    fun updateUrl(): String = prefs?.getString("update_url", null)?.takeIf { it.isNotBlank() } ?: STABLE_MANIFEST_URL

    fun betaUpdateUrl(): String = prefs?.getString("beta_update_url", null)?.takeIf { it.isNotBlank() } ?: BETA_MANIFEST_URL
}
