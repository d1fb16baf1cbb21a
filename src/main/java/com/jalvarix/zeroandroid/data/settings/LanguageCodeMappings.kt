package com.jalvarix.zeroandroid.data.settings

/** Language codes: ISO 639-2 codes to ISO 639-1 ones, as tracks and subtitles name their language. */
object LanguageCodeMappings {
    /** The bibliographic ISO 639-2 codes, which Locale does not give, to their ISO 639-1 codes. */
    @JvmField
    val extraLanguageCodes: Map<String, String> = mapOf(
        "alb" to "sq", "arm" to "hy", "baq" to "eu", "bur" to "my", "chi" to "zh", "cze" to "cs", "dut" to "nl",
        "fre" to "fr", "geo" to "ka", "ger" to "de", "gre" to "el", "ice" to "is", "mac" to "mk", "mao" to "mi",
        "may" to "ms", "per" to "fa", "rum" to "ro", "slo" to "sk", "tib" to "bo", "wel" to "cy",
    )

    /** Every ISO 639-2 code this device knows, with [extraLanguageCodes], to its ISO 639-1 code (SettingsProvider kind 11). */
    @Suppress("UNCHECKED_CAST")
    val iso3ToIso1: Map<String, String> by lazy { SettingsProvider(11).invoke() as Map<String, String> }
}
