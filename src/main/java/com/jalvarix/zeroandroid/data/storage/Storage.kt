package com.jalvarix.zeroandroid.data.storage

import android.content.Context
import java.io.File

/** One place where the app keeps files: its size, and whether the app can clear it without losing what it needs. */
data class StorageEntry(val key: String, val location: File, val bytes: Long, val clearable: Boolean)

/**
 * Where the app keeps its files: the caches it can clear (the HTTP and image cache, the sports
 * answers it keeps for a day) and what it keeps for the user (downloaded episodes, recordings, the
 * catalog database), which only their screens remove.
 */
class StorageSettings(context: Context) {
    val locations: Map<String, Pair<File, Boolean>> = linkedMapOf(
        "cache" to (context.cacheDir to true),
        "sports" to (File(context.filesDir, "sports") to true),
        "downloads" to (File(context.filesDir, "downloads") to false),
        "recordings" to (File(context.filesDir, "recordings") to false),
        "catalog" to (context.getDatabasePath("zero-catalog.db") to false),
    )
}

/** Measures the app's storage places and clears those that may be cleared. */
class StorageManager(private val settings: StorageSettings) {
    fun entries(): List<StorageEntry> = settings.locations.map { (key, place) ->
        StorageEntry(key, place.first, place.first.walkBottomUp().filter(File::isFile).sumOf(File::length), place.second)
    }

    /** Deletes what [entry] holds, keeping its folder; returns the bytes freed. */
    fun clear(entry: StorageEntry): Long {
        check(entry.clearable) { "${entry.key} is not cleared from here" }
        val before = entries().first { it.key == entry.key }.bytes
        entry.location.listFiles()?.forEach { it.deleteRecursively() }
        return before - entries().first { it.key == entry.key }.bytes
    }
}
