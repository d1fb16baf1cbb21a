package com.jalvarix.zeroandroid.ui.screens

import app.data.model.StoredM3uXtreamLogin
import com.jalvarix.zeroandroid.data.sources.SourceAdded
import com.jalvarix.zeroandroid.data.sources.SourceKind
import com.jalvarix.zeroandroid.data.sources.SourceRepository
import java.io.File
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/** A source as one CSV row gives it, its columns in this order (MappingLambda 26 reads the row). */
data class SourceConfig(
    val type: SourceKind,
    val name: String,
    val url: String,
    val httpM3u: String?,
    val httpProxy: String,
    val socks5: String,
    val dohUrl: String,
    val torrent: String,
    val metadata: String,
    val multiplex: String,
    val stalker: String,
    val xtreamUsername: String,
    val xtreamPassword: String,
    val tmdbKey: String,
) {
    /** The row's extra settings that are set, as the JSON object a source keeps them in. */
    fun payloadJson(): String = buildJsonObject {
        listOf(
            "httpM3u" to httpM3u, "httpProxy" to httpProxy, "socks5" to socks5, "dohUrl" to dohUrl, "torrent" to torrent,
            "metadata" to metadata, "multiplex" to multiplex, "stalker" to stalker, "tmdbKey" to tmdbKey,
        ).forEach { (key, value) -> if (!value.isNullOrEmpty()) put(key, JsonPrimitive(value)) }
    }.toString()
}

/** Adds the source of one CSV row through the same import as the setup form's kinds. */
suspend fun SourceRepository.addCsvSource(row: List<String>): SourceAdded {
    val config = MappingLambda(26).invoke(row) as SourceConfig
    val login = if (config.type == SourceKind.XTREAM) StoredM3uXtreamLogin(config.url, config.xtreamUsername, config.xtreamPassword) else null
    return addSource(config.type, config.name.ifBlank { config.url }, config.url, login, config.payloadJson())
}

/** Splits one CSV line into its fields; a field that opens with a quote may hold commas and doubled quotes. */
private fun splitCsvRow(line: String): List<String> {
    val fields = mutableListOf<String>()
    val field = StringBuilder()
    var quoted = false
    var i = 0
    while (i < line.length) {
        val c = line[i]
        when {
            c == '"' && quoted && i + 1 < line.length && line[i + 1] == '"' -> { field.append('"'); i++ }
            c == '"' && (quoted || field.isEmpty()) -> quoted = !quoted
            c == ',' && !quoted -> { fields.add(field.toString()); field.clear() }
            else -> field.append(c)
        }
        i++
    }
    fields.add(field.toString())
    return fields
}

/** Adds a source for each row of a CSV file; the last one added is returned. */
suspend fun SourceRepository.addCsvSources(file: File): SourceAdded =
    file.readLines().filter { it.isNotBlank() }.map { addCsvSource(splitCsvRow(it)) }.lastOrNull()
        ?: throw com.jalvarix.zeroandroid.data.sources.SourceRepositoryException("\"${file.name}\" holds no source rows.")
