package com.jalvarix.zeroandroid.ui.screens

import org.json.JSONObject

/**
 * Stand-in for the panel's branding service (its title, colours and images for the sign-in form).
 * The panel is not part of this build (see ZeroPanelConfig), so [start] leaves the form as it is
 * drawn; [text] and [color] read a branding record as the form applies one.
 */
object ZeroPanelBranding {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun start(picker: ZeroPanelPicker) = Unit

    /** The record's text under [key], trimmed and cut to [max] characters; [fallback] when blank. */
    @JvmStatic
    fun text(branding: JSONObject, key: String, fallback: String, max: Int): String =
        branding.optString(key).trim().take(max).ifEmpty { fallback }

    /** The record's colour under [key] ("#RRGGBB" or "#AARRGGBB"); [fallback] when absent or unreadable. */
    @JvmStatic
    fun color(branding: JSONObject, key: String, fallback: Int): Int =
        runCatching { android.graphics.Color.parseColor(branding.getString(key)) }.getOrDefault(fallback)
}
