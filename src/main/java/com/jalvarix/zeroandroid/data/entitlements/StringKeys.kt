package com.jalvarix.zeroandroid.data.entitlements

import java.util.Locale

/** Builds the keys and test tags that the screens form from enum names. */
object StringKeys {
    /** [prefix] followed by [name] lower-cased in [locale]; [check] is the compiled call's null-check message. */
    @JvmStatic
    fun lowercasePrefixed(name: String, locale: Locale, @Suppress("UNUSED_PARAMETER") check: String, prefix: String): String =
        prefix + name.lowercase(locale)
}
