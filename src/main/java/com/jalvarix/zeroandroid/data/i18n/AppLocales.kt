package com.jalvarix.zeroandroid.data.i18n

import android.app.LocaleManager
import android.content.Context
import android.os.Build
import android.os.LocaleList
import java.util.Locale

/** The languages the app can be shown in; an empty tag follows the device. */
object AppLocales {
    private val supported = listOf("", "en")

    /** The supported tag [tag] names, or null when the app has no such language. */
    fun supportedTag(tag: String): String? {
        val language = Locale.forLanguageTag(tag.trim()).language
        return supported.firstOrNull { it == language }
    }

    fun apply(context: Context, tag: String) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.getSystemService(LocaleManager::class.java)?.applicationLocales = LocaleList.forLanguageTags(tag)
        }
    }
}
